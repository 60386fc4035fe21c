/*
 * Stores a fixed number of bits packed eight to a byte, with set, clear and test of single bits
 * and a printout with the highest bit first; main runs these on a 75-bit vector.
 */
package common;

import java.util.Arrays;

public class BitVector {
	private final int numbits;
	private final byte words[];
	private static final int WORD_LEN = 8;

	public BitVector(int numbits) {
		this.numbits = numbits;

		// Rounds up to whole bytes: 75 bits need (75 + 7) / 8 = 10 bytes.
		words = new byte[(numbits + 7) / WORD_LEN];
		clearAll();
	}

	public void clearAll() {
		Arrays.fill(words, (byte)0);
	}

	public boolean isSet(int i) {
		// Bit i lives in byte i / 8 at position i % 8, so bit 43 is bit 3 of byte 5.
		return (words[i / WORD_LEN] & (1 << (i % WORD_LEN))) != 0;
	}

	public void clear(int i) {
		assert(i < numbits);
		
		// XOR with 0xFF turns the one-bit mask into an all-but-one mask; for i = 3 it gives 0xF7,
		// which keeps every other bit of the byte.
		byte b = (byte)(0xFF ^ (1 << (i % WORD_LEN)));
	    words[i / WORD_LEN] &= b;
	}

	public void set(int i) {
		assert(i < numbits);
		
		byte b = (byte)(1 << (i % WORD_LEN));
		words[i / WORD_LEN] |= b;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		
		out.append("BitVector<" + numbits + ">[");
		for(int i=numbits-1; i>=0; i--) {
			out.append(isSet(i)?"1":"0");
			if(i%WORD_LEN == 0 && i>0)
				out.append(" ");
		}
		out.append("]");
		
		return out.toString();
	}
	
	public static void main(String[] args) {
		BitVector vec = new BitVector(75);
			vec.set(0);
			vec.set(3);
			vec.set(43);
			vec.set(64);
			vec.set(74);
			
		System.out.println(vec);
		System.out.println(vec.isSet(0));
		System.out.println(vec.isSet(3));
		System.out.println(vec.isSet(43));
		System.out.println(vec.isSet(64));
		System.out.println(vec.isSet(74));
		
			vec.clear(0);
			vec.clear(3);
			vec.clear(43);
			vec.clear(64);
			vec.clear(74);
			
		System.out.println(vec);
		System.out.println(vec.isSet(0));
		System.out.println(vec.isSet(3));
		System.out.println(vec.isSet(43));
		System.out.println(vec.isSet(64));
		System.out.println(vec.isSet(74));
	}
}
