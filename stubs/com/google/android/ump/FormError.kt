// Stand-in for Google's consent SDK (UMP) error: a code and a message.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
