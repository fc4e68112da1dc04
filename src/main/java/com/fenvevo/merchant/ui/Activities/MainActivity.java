/*
 * Declares an empty class with no members or behavior.
 */
package com.fenvevo.merchant.ui.Activities;

public class MainActivity{
}
