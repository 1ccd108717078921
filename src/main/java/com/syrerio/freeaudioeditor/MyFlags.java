/*
 * Declares an empty class with no fields or methods.
 */
package com.syrerio.freeaudioeditor;

public class MyFlags {
}
