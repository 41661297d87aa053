// Stand-in for the User Messaging Platform SDK (FormError): the type of a failed consent update.
// The stand-in never fails, so none is made.
package com.google.android.ump;

public class FormError {
    private FormError() {}
}
