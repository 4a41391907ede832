// Stand-in for the browser core (JxBrowser engine): a colour, each component from 0 to 1.
package com.teamdev.jxbrowser.ui;

public record Color(double red, double green, double blue, double alpha) {}
