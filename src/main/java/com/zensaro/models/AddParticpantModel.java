/*
 * Declares an empty model class with no fields or methods.
 */
package com.zensaro.models;

public class AddParticpantModel {
}
