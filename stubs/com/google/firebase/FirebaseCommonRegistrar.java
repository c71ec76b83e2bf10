// Stand-in for firebase-common's registrar (a = its safe value for a user-agent part); only a merged holder's Firebase case reaches it.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
