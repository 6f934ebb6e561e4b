/*
 * Converts a long into its eight big-endian bytes through a DataOutputStream, so 258 becomes
 * 0,0,0,0,0,0,1,2. It returns null if writing throws.
 */
package com.ibm.virtualization.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NumberUtils {
	
	public static byte[] longToByteArray(long id){
		ByteArrayOutputStream byteStream;
		try {
			byteStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(byteStream);
			dos.writeLong(id);
			dos.flush();
			return byteStream.toByteArray();

		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}
}
