package android.databinding;

/**
 * What the data binding plugin generates for an app that declares no binding adapters: an empty
 * component that DataBindingUtil and ViewDataBinding take as a parameter.
 */
public interface DataBindingComponent {
}
