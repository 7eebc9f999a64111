/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zalnetix.doctor.bean;

public class ChildPatientBean {
}
