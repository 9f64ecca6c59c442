package com.example.waterfertilizer.utils;

/**
 * Telephone sheet. The pickers and share sheets keep one in a field but never open it.
 */
public class ShowTelBottomDialog {
}
