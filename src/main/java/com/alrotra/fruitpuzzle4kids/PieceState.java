package com.alrotra.fruitpuzzle4kids;

import java.io.Serializable;

/**
 * Serializable state of a puzzle piece.
 *
 */
public class PieceState implements Serializable {

		/**
		 * Mirrors PuzzlePiece's fields without the Bitmap and Path, so it can be serialized. The
		 * names stay as stored: correctRow, correctColumn, pieceNumber and groupId hold the top,
		 * right, bottom and left edge codes, right and bottom the home position, and selected
		 * whether the piece is locked.
		 */
		int pieceNumber;
		int row;
		int column;
		int correctRow;
		int correctColumn;
		float left;
		float top;
		float right;
		float bottom;
		int groupId;
		boolean selected = false;
}
