/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.example.waterfertilizer.adapter;

public class SignUpAdapter {

}
