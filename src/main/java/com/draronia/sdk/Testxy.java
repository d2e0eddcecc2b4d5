/*
 * Prints fixed marker lines to standard output from main or testPrintOut.
 */
package com.draronia.sdk;

public class Testxy {

	public static void main(String[] args) {
		System.out.println("Testxy----main--------testPrintOut");
	}

	public void testPrintOut(){
		System.out.println("Testxy------------testPrintOut");
	}
}
