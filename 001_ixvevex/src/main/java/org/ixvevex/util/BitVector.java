package org.ixvevex.util;

/**
 * A class implementing a fixed length vector of bits.
 *
 */
public class BitVector
implements Cloneable, java.io.Serializable {

    /**
     * MASK_ONE[i] has only bit i set and MASK_ZERO[i] is its complement. Bit n of the vector lives
     * in block n / 32 at position n % 32.
     */
    private final static int[] MASK_ONE = {
        0x00000001, 0x00000002, 0x00000004, 0x00000008,
        0x00000010, 0x00000020, 0x00000040, 0x00000080,

        0x00000100, 0x00000200, 0x00000400, 0x00000800,
        0x00001000, 0x00002000, 0x00004000, 0x00008000,

        0x00010000, 0x00020000, 0x00040000, 0x00080000,
        0x00100000, 0x00200000, 0x00400000, 0x00800000,

        0x01000000, 0x02000000, 0x04000000, 0x08000000,
        0x10000000, 0x20000000, 0x40000000, 0x80000000
    };
    private final static int[] MASK_ZERO = {
        0xfffffffe, 0xfffffffd, 0xfffffffb, 0xfffffff7,
        0xffffffef, 0xffffffdf, 0xffffffbf, 0xffffff7f,

        0xfffffeff, 0xfffffdff, 0xfffffbff, 0xfffff7ff,
        0xffffefff, 0xffffdfff, 0xffffbfff, 0xffff7fff,

        0xfffeffff, 0xfffdffff, 0xfffbffff, 0xfff7ffff,
        0xffefffff, 0xffdfffff, 0xffbfffff, 0xff7fffff,

        0xfeffffff, 0xfdffffff, 0xfbffffff, 0xf7ffffff,
        0xefffffff, 0xdfffffff, 0xbfffffff, 0x7fffffff
    };

    private int length;
    private int[] vector;

    /**
     * Keeps only the used bits of the last block. A length of 40 uses 8 bits there, giving
     * 0x000000ff; a multiple of 32 gives all ones.
     */
    private int nullMask;

    /**
     * Constructor for BitVector.
     */
    public BitVector() {

        this(1);
    }

    /**
     * Constructor for BitVector.
     * @param length the length of the bit vector
     */
    public BitVector(int length)
    {

        if (length < 1)
            throw new IllegalArgumentException(
                    "bit vector length must be greater than 0");

        // One int per 32 bits, rounded up: 32 bits need 1 block, 33 need 2.
        if (length % 32 == 0)
            vector = new int[length / 32];
        else
            vector = new int[length / 32 + 1];

        this.length = length;

        calculateNullMask();
    }

    /**
     * Constructor for BitVector.
     * @param bv the source bit vector
     */
    public BitVector(BitVector bv) {

        // The block array is copied, so changes to the copy never reach bv.
        this.length = bv.length;
        this.nullMask = bv.nullMask;

        vector = new int[bv.vector.length];
        System.arraycopy(bv.vector, 0, vector, 0, bv.vector.length);
    }

    /**
     * Constructor for BitVector.
     *
     * @param pattern the bit pattern that should represent the BitVector
     */
    public BitVector(String pattern)
    {

        // The first character is the highest index, so "110" sets bits 2 and 1. Any character
        // other than '1' counts as 0, and an empty pattern throws.
        this(pattern.length());

        for (int i=0, j=pattern.length()-1; i < pattern.length(); i++, j--) {
            if (pattern.charAt(i) == '1')
                set(j);
        }
    }

    /**
     * This method performas the binary <code>AND</code> operation between the
     * two BitVector objects. The result is returned in a new BitVector object.
     *
     * @param bv
     * @return BitVector the resulting BitVector object
     */
    public BitVector and(BitVector bv) {

        // The result takes this vector's length. bv must have at least as many blocks, and its
        // extra blocks are ignored.
        BitVector rval = new BitVector();
        rval.length = length;
        rval.nullMask = nullMask;
        rval.vector = new int[vector.length];

        for (int i=0; i < vector.length; i++)
            rval.vector[i] = vector[i] & bv.vector[i];

        return rval;
    }

    /**
     * This method sets the bit at the specfied <code>index</code> to
     * <code>false</code> (0)
     *
     * @param index
     */
    public void clear(int index) {

        // Only the block count bounds the index. Positions past length in the last block are
        // accepted; larger or negative indexes throw ArrayIndexOutOfBoundsException.
        int block = index / 32;
        vector[block] &= MASK_ZERO[index % 32];
    }

    /**
     * This method returns a clone of this <code>BitVector</code> object.
     *
     * @see java.lang.Object#clone()
     */
    public Object clone() {

        // Goes through the copy constructor, so the clone has its own blocks.
        return new BitVector(this);
    }

    /**
     * This method returns <code>true</code> if the bit at the specified
     * <code>index</code> is set (1) and <code>false</code> otherwise.
     *
     * @param index the index
     * @return boolean <code>true</code> if the bit is set
     */
    public boolean get(int index) {

        if ((vector[index / 32] & MASK_ONE[index % 32]) == 0)
            return false;
        else
            return true;
    }

    /**
     * This method returns <code>true</code> if the bit at the specified
     * <code>index</code> is set (1) and <code>false</code> otherwise. The
     * bit value is returned as <code>int</code> (0 or 1)
     *
     * @param index the index
     * @return <code>int</code> 1 int the bit is set, otherwise 0
     */
    public int getAsInteger(int index) {

        if ((vector[index / 32] & MASK_ONE[index % 32]) == 0)
            return 0;
        else
            return 1;
    }

    /**
     * This method inverts the bit vectors contents.
     *
     */
    public void invert() {

        // Unused high bits of the last block are flipped too. get and the string methods never
        // read them, and shiftRight masks them first.
        for (int i=0; i < vector.length; i++) {
            vector[i] = ~vector[i];
        }
    }

    /**
     * This method returns the length of the bit (defined at the constrution
     * of the object).
     * @return int the length of the bit vector
     */
    public int length() {

        return length;
    }

    /**
     * This method performas the binary <code>OR</code> operation between the
     * two BitVector objects. The result is returned in a new BitVector object.
     *
     * @param bv
     * @return BitVector the resulting BitVector object
     */
    public BitVector or(BitVector bv) {

        // Same block rules as and.
        BitVector rval = new BitVector();
        rval.length = length;
        rval.nullMask = nullMask;
        rval.vector = new int[vector.length];

        for (int i=0; i < vector.length; i++)
            rval.vector[i] = vector[i] | bv.vector[i];

        return rval;
    }

    /**
     * This method randomizes the bit values of the BitVector object.
     */
    public void randomize() {

        for (int i=0; i < vector.length; i++)
            vector[i] = (int) RandomUtils.randomLong(1L << 32);

        // Clears random bits that fall past length.
        vector[vector.length - 1] &= nullMask;
    }

    /**
     * This method sets the bit at the specfied <code>index</code> to
     * <code>true</code> (1).
     *
     * @param index
     */
    public void set(int index) {

        int block = index / 32;
        vector[block] |= MASK_ONE[index % 32];
    }

    /**
     * This method sets the bit at the specfied <code>index</code> to
     * <code>bitValue</code>.
     *
     * @param index
     */
    public void set(int index, boolean bitValue) {

        if (bitValue)
            set(index);
        else
            clear(index);
    }

    /**
     * This method shifts the bit vector. It is equivalent to a left shift
     * of the vector element with index 0.
     *
     */
    public void shiftLeft() {

        shiftLeft(1);
    }

    /**
     * This method shifts the bit vector <code>amount</code> times. It is
     * equivalent to a left shift of the vector element with index 0.
     *
     */
    public void shiftLeft(int amount) {

        // Amounts of 32 or more move whole blocks first, then the rest shifts bitwise: 40 moves
        // one block, then 8 bits.
        while (amount != 0) {
            if (amount < 32) {

                for (int i=vector.length - 1; i > 0; i--) {

                    vector[i] <<= amount;

                    // The unsigned shift carries in the top bits of the lower block without sign
                    // fill. Here 32 - amount lies between 1 and 31.
                    vector[i] |= vector[i - 1] >>> (32 - amount);
                }

                vector[0] <<= amount;

                amount = 0;

            } else {

                for (int i=vector.length - 1; i > 0; i--)
                    vector[i] = vector[i - 1];

                vector[0] = 0;
                amount -= 32;
            }
        }
        // Bits pushed past length are dropped.
        vector[vector.length - 1] &= nullMask;
    }

    /**
     * This method shifts the bit vector. It is equivalent to a right shift
     * of the vector element with index 0.
     *
     */
    public void shiftRight() {

        shiftRight(1);
    }

    /**
     * This method shifts the bit vector <code>amount</code> times. It is
     * equivalent to a right shift of the vector element with index 0.
     *
     */
    public void shiftRight(int amount) {

        // Masking first keeps stray high bits, such as those set by invert, from shifting down
        // into used positions.
        vector[vector.length - 1] &= nullMask;

        while (amount != 0) {
            if (amount < 32) {
                for (int i=0; i < vector.length - 1; i++) {

                    vector[i] >>>= amount;

                    vector[i] |= vector[i + 1] << (32 - amount);
                }

                vector[vector.length - 1] >>>= amount;

                amount = 0;

            } else {

                for (int i=0; i < vector.length - 1; i++)
                    vector[i] = vector[i + 1];

                vector[vector.length - 1] = 0;
                amount -= 32;
            }
        }
    }

    /**
     * This method returns the BitVector's contents as a readable String
     * of ones and zeroes. Bits are grouped into blocks of 8 bits.
     *
     * @see Object#toString()
     */
    public String toBlockString() {
        return toBlockString(8);
    }

    /**
     * This method returns the BitVector's contents as a readable String
     * of ones and zeroes. Bits are grouped into blocks of size blockLength.
     *
     * @see Object#toString()
     */
    public String toBlockString(int blockLength) {

        StringBuffer sb = new StringBuffer();

        for (int i=0; i < length; i++) {
            // Inserting at the front puts the highest index leftmost. A space follows every
            // blockLength bits, counted from index 0.
            sb.insert(0, getAsInteger(i));
            if (i % blockLength == blockLength-1 && i != length-1)
                sb.insert(0, " ");
        }

        //add the missing zeroes to make the last block a full block
        if (length % blockLength != 0) {
            // Pads the front up to a whole block: length 10 in blocks of 8 adds 6 zeros, giving
            // "000000xx xxxxxxxx".
            for (int i=length; i < (length / blockLength + 1) * blockLength; i++)
                sb.insert(0, "0");
        }

        return sb.toString();
    }

    /**
     * This method toggles the bit at the specified <code>index</code>.
     *
     * @param index
     */
    public void toggle(int index) {

        if (get(index))
            clear(index);
        else
            set(index);
    }

    /**
     * This method returns the BitVector's contents as a readable String
     * of ones and zeroes in the sequence from high to low.
     *
     * @see Object#toString()
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        for (int i=length-1; i >= 0; i--)
            sb.append(getAsInteger(i));

        return sb.toString();
    }

    /**
     * This method performas the binary <code>XOR</code> operation between the
     * two BitVector objects. The result is returned in a new BitVector object.
     *
     * @param bv
     * @return BitVector the resulting BitVector object
     */
    public BitVector xor(BitVector bv) {

        // Same block rules as and.
        BitVector rval = new BitVector();
        rval.length = length;
        rval.nullMask = nullMask;
        rval.vector = new int[vector.length];

        for (int i=0; i < vector.length; i++)
            rval.vector[i] = vector[i] ^ bv.vector[i];

        return rval;
    }

    private void calculateNullMask()
    {
        // Counts the unused bits in the last block. Length 40 gives 24, so bits 8 to 31 are
        // cleared from the mask.
        int nullCount = Integer.SIZE - length % Integer.SIZE;

        //clear the unused high bits of the last block
        int mask = 0xffffffff;
        if (nullCount < Integer.SIZE)
            for (int i=Integer.SIZE - nullCount; i < Integer.SIZE; i++)
                mask &= MASK_ZERO[i];

        this.nullMask = mask;
    }
}
