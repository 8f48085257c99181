// Small stand-in for smarteist Android-Image-Slider 1.4.x (com.smarteist.autoimageslider), written from the app's calls.
package com.smarteist.autoimageslider;

/** SIMPLETRANSFORMATION is the pager's plain slide, which the stand-in always uses. */
public enum SliderAnimations { SIMPLETRANSFORMATION }
