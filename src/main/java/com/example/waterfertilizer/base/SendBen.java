package com.example.waterfertilizer.base;

/**
 * Element type of Sign_Up_Adapter's public list, which nothing fills.
 */
public class SendBen {
}
