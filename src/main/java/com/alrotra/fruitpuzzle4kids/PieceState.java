package com.alrotra.fruitpuzzle4kids;

import java.io.Serializable;

/**
 * Serializable state of a puzzle piece.
 *
 */
public class PieceState implements Serializable {

		/**
		 * Mirrors PuzzlePiece's fields without the Bitmap and Path, so it can be serialized.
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
