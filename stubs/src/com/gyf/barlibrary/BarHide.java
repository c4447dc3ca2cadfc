// Stand-in for ImmersionBar (gyf barlibrary 2.x) BarHide: whether the system bars are shown or hidden.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
