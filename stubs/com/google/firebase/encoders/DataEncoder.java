// Stand-in for Firebase encoders' DataEncoder (firebase-encoders): turns a value into text.
package com.google.firebase.encoders;

public interface DataEncoder {
    String encode(Object value);
}
