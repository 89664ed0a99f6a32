/*
 * Holds a single package-private status string and has no accessors.
 */
package br.com.taltenia.gbapp.model;

public class APIDefault {

    String status;
}
