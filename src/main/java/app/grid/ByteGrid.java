/*
 * Keeps a fixed array of Block objects and renders them into rows of bytes, with the first block
 * at the bottom. cursor starts at -1, so advance must run before currentBlock can read a block.
 */
package app.grid;

public final class ByteGrid {
    private final Block[] blocks;
    private final int blockCount;
    private final int blockSize;
    private int cursor;

    ByteGrid(int blocks, int size) {
        this.blocks = new Block[blocks];

        for (int i = 0; i < this.blocks.length; i++) {
            this.blocks[i] = new Block((size + 4) * 17 + 1);
        }

        this.blockSize = size * 17;
        this.blockCount = blocks;
        this.cursor = -1;
    }

    Block currentBlock() {
        // load the current block
        return blocks[cursor];
    }

    public byte[][] toBytes() {
        return render(1, 1);
    }

    public byte[][] render(int x1, int y1) {
        int width = blockSize * x1;
        int heght = blockCount * y1;

        byte[][] output = new byte[heght][width];

        for (int i = 0; i < blockCount * y1; i++) {

            // Rows fill bottom-up. With 3 blocks and y1 = 2, index is 5 - i, so block 0 (i / y1)
            // fills rows 5 and 4, and block 2 fills rows 1 and 0.
            int index = blockCount * y1 - i - 1;

            output[index] = blocks[i / y1].toRows(x1);
        }

        return output;
    }

    void advance() {
        cursor++;
    }
}
