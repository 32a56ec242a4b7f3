/*
 * Base response whose error flag stays true unless the parsed data sets it false.
 */
package com.velnedor.meetchat.dating.model;

public class JsonResponse {
    public boolean error = true;
}
