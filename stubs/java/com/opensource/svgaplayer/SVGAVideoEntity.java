// Stand-in for the SVGA video entity (com.github.yyued:SVGAPlayer-Android): holds no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
