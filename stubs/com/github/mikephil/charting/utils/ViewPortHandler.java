/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.utils;

/**
 * Handed to ValueFormatter; the callers use nothing of it.
 */
public class ViewPortHandler {
}
