package com.en998.fragment;

/**
 * MainActivity builds each page's class name as name() + "Fragment".
 */
public enum PageFragmentType {
    Analyzer,
    Grammar,
    Menu,
    Info
}
