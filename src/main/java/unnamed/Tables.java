/*
 * Holds fixed offset, timing, speed and byte tables that are read by index. Each array is public
 * and final, but only the reference is final, so a write to an element changes the value for every
 * reader. Several groups have equal lengths, so one index picks an entry from each table in the
 * group.
 */
package unnamed;

public final class Tables {	
	
    /**
     * There are 14 entries, 11 apart. The B tables below are the A values plus 2.
     */
    public static final int[] xOffsetsA = {
       	44, 55, 66, 77, 88, 99, 110, 121,
        132, 143, 154, 165, 176, 187
    };
    
    /**
     * Indices 0 to 13 are valid; an index of 14 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] xOffsetsB = {
       	46, 57, 68, 79, 90, 101, 112, 123,
        134, 145, 156, 167, 178, 189
    };
    
    /**
     * The y offsets keep the step of 11 but start at 64, so yOffsetsA[i] equals xOffsetsA[i] + 20,
     * e.g. 187 becomes 207.
     */
    public static final int[] yOffsetsA = {
       	64, 75, 86, 97, 108, 119, 130, 141, 
        152, 163, 174, 185, 196, 207
    };
    
    public static final int[] yOffsetsB = {
       	66, 77, 88, 99, 110, 121, 132, 143, 
        154, 165, 176, 187, 198, 209
    };

	/**
	 * Twenty entries, the same length as speedTable and flagsA, so one index from 0 to 19 reads
	 * all three.
	 */
	public static final int[] spawnTimes = {
		90, 140, 190, 15, 90, 140,  
		15, 90, 140, 190, 15, 90, 140, 190,
		15, 90, 140, 190,  15, 90
	};
	
	/**
	 * Values never decrease along the array, rising from 100 to 220.
	 */
	public static final int[] speedTable = {
		100, 100, 100, 120, 120, 120, 140, 140, 140, 140, 
		160, 160, 160, 160, 180, 180, 180, 180, 200, 220
	};
	
	/**
	 * Holds only 0 and 1.
	 */
	public static final byte[] flagsA = {
		1, 1, 1, 0,  1, 1, 0,  1, 1, 1, 0, 1, 1,  1, 0,  1, 1, 1, 0, 0
	};

	/**
	 * Start profile record for [scenario][nation]; -1 where the nation cannot be chosen.
	 */
	public static final byte[][] startProfiles = TileTables.cornerOffsets;

	/**
	 * Three entries 20 apart: 145, 165 and 185.
	 */
	public static final int[] thresholds = {
		145, 165, 185
	};
	
	/**
	 * Eighteen entries, matching heightTable and flagsB in length.
	 */
	public static final int[] pointTable = {
		10, 10, 130, 180, 10, 130, 180, 10, 130, 180, 10, 130, 180, 10, 130, 180, 10, 90
	};
	
	/**
	 * Never decreases; after the first step of 20, values rise in steps of 16, e.g. 130 to 146.
	 */
	public static final int[] heightTable = {
		110, 130, 130, 130, 146, 146, 146, 162, 162, 162, 
		178, 178, 178, 194, 194, 194, 210, 210
	};
	
	/**
	 * Is 1 exactly at the indices where pointTable holds 130 or 180, e.g. index 2, and 0 where it
	 * holds 10 or 90.
	 */
	public static final byte[] flagsB = {
		0, 0, 1, 1, 0, 1, 1, 0,  1, 1, 0, 1, 1,  0, 1, 1, 0, 0
	};
	
	/**
	 * Four levels 16 apart, from 149 to 197.
	 */
	public static final int[] brightnessLevels = {
		149, 165, 181, 197
	};
	
	/**
	 * dataA to dataF each hold 52 bytes, so one index from 0 to 51 is valid in all six, and every
	 * value fits the byte range.
	 */
	public static final byte[] dataA = {
	   	14, 22, 14, 22, 16, 22, 15, 14, 27, 19, 35, 20, 14, 11, 
	   	14, 11, 16, 14, 28, 16, 34, 19, 15, 12, 15, 11, 15, 14, 
	        28, 16, 34, 19, 14, 12, 17, 11, 13, 12, 19, 27, 23, 12, 
	        23, 10, 19, 14, 15, 11, 13, 12, 15, 11		    
	};
	
	public static final byte[] dataB = {
	   	14, 22, 14, 22, 16, 22, 16, 26, 27, 30, 34, 31, 15, 23, 
	   	16, 22, 16, 26, 29, 27, 35, 30, 16, 24, 16, 23, 15, 27, 
	        28, 27, 33, 31, 15, 24, 17, 23, 15, 24, 19, 27, 26, 24, 
	        24, 23, 20, 26, 15, 23, 14, 24, 16, 23
	};
	
	public static final byte[] dataC = {
	   	26, 41, 26, 41, 27, 41, 30, 40, 37, 42, 46, 42, 30, 39, 
	   	28, 42, 31, 42, 37, 42, 47, 41, 31, 40, 27, 41, 29, 43, 
	        38, 42, 47, 43, 29, 39, 27, 41, 30, 39, 37, 43, 37, 40, 
	        36, 40, 37, 43, 30, 41, 29, 43, 29, 42	
	};
	
	public static final byte[] dataD = {
	   	65, 9, 65, 9, 65, 9, 63, 13, 51, 16, 44, 19, 65, 11, 
	   	64, 9, 63, 14, 51, 15, 45, 19, 65, 11, 65, 10, 63, 13, 
	        50, 15, 45, 19, 65, 11, 65, 10, 67, 11, 61, 14, 57, 11, 
	        56, 10, 59, 13, 65, 11, 66, 12, 67, 11
	};
	
	public static final byte[] dataE = {
	   	65, 23, 65, 23, 63, 22, 65, 26, 57, 27, 48, 31, 65, 23, 
	   	64, 22, 64, 26, 56, 29, 49, 31, 65, 22, 62, 22, 64, 26, 
	        56, 27, 48, 30, 65, 23, 64, 22, 65, 23, 60, 26, 56, 23, 
	        54, 23, 59, 27, 65, 24, 65, 24, 65, 23
	};
	
	public static final byte[] dataF = {
	   	72, 42, 72, 42, 71, 42, 75, 43, 67, 45, 62, 46, 72, 43, 
	   	71, 43, 75, 43, 70, 46, 63, 47, 72, 43, 71, 44, 75, 43, 
	        69, 46, 65, 46, 73, 44, 71, 44, 73, 43, 66, 47, 65, 44, 
	        65, 44, 68, 48, 72, 43, 74, 43, 73, 42
	};

}
