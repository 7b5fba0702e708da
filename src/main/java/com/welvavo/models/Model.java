/*
 * Declares an empty class that only implements Serializable.
 */
package com.welvavo.models;

import java.io.Serializable;

public class Model implements Serializable {
}
