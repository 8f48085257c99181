// Small stand-in for smarteist Android-Image-Slider 1.4.x (com.smarteist.autoimageslider), written from the app's calls.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/** The stand-in's dots move without animation whichever type is set. */
public enum IndicatorAnimationType { NONE, WORM }
