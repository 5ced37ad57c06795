/*
 * Static helpers that copy a slice out of an array or join several arrays into one, for both byte
 * and short arrays.
 */
package speex.zenbevo.waninspeex.impl;

public class Util
{
	public static byte[] cutArray(byte[] array, int offset, int length)
	{
		byte[] result = new byte[length];
		// Throws IndexOutOfBoundsException when offset + length runs past the end of the source.
		System.arraycopy(array, offset, result, 0, length);
		return result;
	}
	
	public static short[] cutArray(short[] array, int offset, int length)
	{
		short[] result = new short[length];
		System.arraycopy(array, offset, result, 0, length);
		return result;
	}
	
	/**
	 * A first pass sums the lengths and a second pass copies in order, skipping null entries:
	 * {1,2}, null, {3} gives {1,2,3}. No arguments give an empty array.
	 */
	public static byte[] mergeArray(byte[]... arrays)
	{
		int ileng = 0;
		for(int i=0; i<arrays.length; i++)
		{
			if( arrays[i] != null )
				ileng += arrays[i].length;
		}
		
		byte[] result = new byte[ileng];
		int offset = 0;
		
		for(int i=0; i<arrays.length; i++)
		{
			if( arrays[i] != null )
			{
				System.arraycopy(arrays[i], 0, result, offset, arrays[i].length);
				offset += arrays[i].length;
			}
		}
		
		
		return result;
	}
	
	/**
	 * Same two-pass join as the byte version; for example, one empty array and a 31-element slice
	 * give 31 shorts.
	 */
	public static short[] mergeArray(short[]... arrays)
	{
		int ileng = 0;
		for(int i=0; i<arrays.length; i++)
		{
			if( arrays[i] != null )
				ileng += arrays[i].length;
		}
		
		short[] result = new short[ileng];
		int offset = 0;
		
		for(int i=0; i<arrays.length; i++)
		{
			if( arrays[i] != null )
			{
				System.arraycopy(arrays[i], 0, result, offset, arrays[i].length);
				offset += arrays[i].length;
			}
		}
		
		
		return result;
	}
}
