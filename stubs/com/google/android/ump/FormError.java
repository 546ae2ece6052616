package com.google.android.ump;

/** Stand-in for the consent SDK's form error: the stand-in never fails, so it carries nothing. */
public class FormError {
}
