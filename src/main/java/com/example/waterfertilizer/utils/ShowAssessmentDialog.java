package com.example.waterfertilizer.utils;

/**
 * Assessment form picker. The position and address screens create it but open no sheet from it.
 */
public class ShowAssessmentDialog {
}
