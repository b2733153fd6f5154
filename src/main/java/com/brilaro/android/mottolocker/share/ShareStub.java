/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.brilaro.android.mottolocker.share;

class ShareStub {
}
