/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvavo.servercommunication;

public class ServiceHandler
{
}
