package com.alrotra.fruitpuzzle4kids;

import common.DrawableIds;

/**
 *  This class, PieceImageIds, defines the image resources used
 *  for the puzzles.
 *
 */
public abstract class PieceImageIds 
{
	/** The image ids used in the puzzle game. */
	static final int[] pieceResourceIds = 
		{
			// Used to hold the image ids for each puzzle..
			DrawableIds.puzzle01,
			DrawableIds.puzzle02,
			DrawableIds.puzzle03,
			DrawableIds.puzzle04,
			DrawableIds.puzzle05,
			DrawableIds.puzzle06,
			DrawableIds.puzzle07,
			DrawableIds.puzzle08,
			DrawableIds.puzzle09,
			DrawableIds.puzzle10,
			DrawableIds.puzzle11,
			DrawableIds.puzzle12,
			DrawableIds.puzzle13,
			DrawableIds.puzzle14,
			DrawableIds.puzzle15,
			DrawableIds.puzzle16,
			DrawableIds.puzzle17,
			DrawableIds.puzzle18,
			DrawableIds.puzzle19,
			DrawableIds.puzzle20,
			DrawableIds.puzzle21,
			DrawableIds.puzzle22,
			DrawableIds.puzzle23,
			DrawableIds.puzzle24,
			DrawableIds.puzzle25,
			DrawableIds.puzzle26,
			DrawableIds.puzzle27,
			DrawableIds.puzzle28,
			DrawableIds.puzzle29,
			DrawableIds.puzzle30
		};
}
