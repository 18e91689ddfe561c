/*
 * Reads levels from a packed binary resource laid out as an int level count, an int offset table
 * and per-level records. Each record holds a row byte, a column byte, row times column block
 * bytes, a move count byte, then three bytes per solution move. Errors are printed and yield a
 * count of 0 or a null level.
 */
package com.jalreto.game.Elements;

import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.InputStreamEx;

public final class BinLevelParser {
	
	/**
	 * Grid size, block values by row then column, and the solution as moves rows of three values.
	 */
	public static class LevelInfo {
		 int row, col;
		 int[][] bloc;
	
		 int moves;
		 int[][] sol;
	} 
	
    /**
     * Returns 0 when the resource cannot be opened or read.
     */
    public final static int getCount(int resId) {
        int count = 0;
        try {
            InputStreamEx stream = GamePak.getStreamEx(resId);
            count = stream.readInt();
            stream.close();
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return count;
    }

    public final static LevelInfo get(int resId, int index) {
        try {
            LevelInfo info = new LevelInfo();
            InputStreamEx stream = GamePak.getStreamEx(resId);
            int levels = stream.readInt();
            // An index past the end returns an empty LevelInfo with null arrays, not null.
            if (index >= levels) {
            	stream.close();
            	return info;
            }
            // Skips to the index-th table entry. The offset read there counts from the byte after
            // that entry: for index 2, bytes 12 to 15 are read, then offset more are skipped.
            stream.skip(index * 4);
            int offset = stream.readInt();
            stream.skip(offset);
            info.row = stream.readByte();
            info.col = stream.readByte();
            info.bloc = new int[info.row][];
            for (int i = 0; i < info.row; i++) {
        		info.bloc[i] = new int[info.col];
	            for (int j = 0; j < info.col; j++) {
	                info.bloc[i][j] = stream.readByte();
	            }
            }
            info.moves = stream.readByte();
            // Each move keeps three values, later turned into DataMove x, y and d.
            info.sol = new int[info.moves][];
            for (int i = 0; i < info.moves; i++) {
        		info.sol[i] = new int[3];
	            for (int j = 0; j < 3; j++) {
	                info.sol[i][j] = stream.readByte();
	            }
            }
            stream.close();
            return info;
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

}
