/*
 * Prints an int array space-separated, with a trailing space and no newline.
 */
package com.seldatix.jiana.util;

public class PrintUtil
{
	public static void arrayPrinter(int[] arr)
	{
		if(arr != null && arr.length > 0)
		{
			for(int i = 0, j = arr.length ;  i < j ; i++)
			{
				System.out.print(arr[i]);
				System.out.print(' ');
			}
		}
	}
}
