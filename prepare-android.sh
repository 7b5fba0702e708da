#!/usr/bin/env bash
# Puts each AAR's classes on the class paths and makes R and the resources apk with Debian's aapt.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() packages=()
for dir in aar test-aar; do
  into=$t/classes; [ "$dir" = test-aar ] && into=$t/test-classes
  for a in "$t/$dir"/*.aar; do
    x=$t/aar-x/$(basename "$a" .aar)
    rm -rf "$x" && mkdir -p "$x" && unzip -qo "$a" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$into"
    if [ "$dir" = aar ] && [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then
      res+=(-S "$x/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
