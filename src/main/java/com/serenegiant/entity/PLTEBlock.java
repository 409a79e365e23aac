/*
 * Splits a chunk's data into 3-byte palette entries, counting them from the chunk's declared
 * length (via ByteUtil.highByteToInt) rather than from the array size, and keeps the raw bytes
 * too.
 */
package com.serenegiant.entity;

import com.serenegiant.utils.ByteUtil;

/**
 * 调色板数据块，每个调色板项占 3 个字节
 */
public class PLTEBlock extends DataBlock {

    private byte[][] palettes;

    public byte[][] getPalettes() {
        return palettes;
    }

    public void setPalettes(byte[][] palettes) {
        this.palettes = palettes;
    }

    @Override
    public void setData(byte[] data) {
        int length = ByteUtil.highByteToInt(getLength());
        // Bytes past a multiple of 3 are dropped, e.g. length 10 gives 3 entries; data must hold
        // at least that many triples.
        int paletteSum = length / 3;
        palettes = new byte[paletteSum][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < paletteSum; j++) {
                palettes[j][i] = data[j * 3 + i];
            }
        }
        this.data = data;
    }

}
