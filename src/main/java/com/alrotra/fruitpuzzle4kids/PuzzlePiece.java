package com.alrotra.fruitpuzzle4kids;

import android.graphics.Bitmap;
import android.graphics.Path;

/**
 * Defines a puzzle piece.
 *
 */
public class PuzzlePiece
{	
	/** Whether the piece is locked at its home position. */
	boolean locked = false;
	
	/** Each PuzzlePiece has a bitmap associated with it. */ 
	Bitmap image;
	
	/** Each PuzzlePiece has a path to trace the image. */
	Path outline;
	
	/** Inset added to the piece bounds. */
	static int inset;
	
	/**
	 * Static, so one drag offset is shared by all pieces.
	 */
	static float dragOffsetX;
	
	static float dragOffsetY;
	
	/** The shape code of the bottom edge: 0 straight, 1 and 2 tabs curving opposite ways. */
	int bottomEdge;
	
	/** The row of the puzzle piece's home cell. */
	int row;
	
	/** The column of the puzzle piece's home cell. */
	int column;
	
	/** The shape code of the top edge. */
	int topEdge;
	
	/** The shape code of the right edge. */
	int rightEdge;
	
	/** The left border value of the puzzle piece. */
	float left;
	
	/** The top border value of the puzzle piece. */
	float top;
	
	/** The x of the puzzle piece's home (solved) position. */
	float homeX;
	
	/** The y of the puzzle piece's home (solved) position. */
	float homeY;	
	
	/** The shape code of the left edge. */
	int leftEdge;
	
	/** 
	 * Gets the padded left.
	 * 
	 * @return the float
	 */
	float getPaddedLeft()
	{
		// Padded bounds shift each edge by the full inset, so the box moves rather than growing.
		return left + inset;
	}
	
	/**
	 * Gets the padded top.
	 * 
	 * @return the float
	 */
	float getPaddedTop()
	{
		return top + inset;
	}
	
	/**
	 * Gets the padded home x.
	 * 
	 * @return the float
	 */
	float getPaddedHomeX()
	{
		return homeX + inset;
	}
	
	/**
	 * Gets the padded home y.
	 * 
	 * @return the float
	 */
	float getPaddedHomeY()
	{
		return homeY + inset;
	}
	
	/**
	 * Gets the inset home x.
	 * 
	 * @return the float
	 */
	float getInsetHomeX()
	{
		// Inset bounds use half the inset; integer division drops the remainder, e.g. inset 5 adds
		// 2.
		return homeX + inset/2;
	}
	
	/**
	 * Gets the inset home y.
	 * 
	 * @return the float
	 */
	float getInsetHomeY()
	{
		return homeY + inset/2;
	}
	
	/**
	 * Gets the inset left.
	 * 
	 * @return the float
	 */
	float getInsetLeft()
	{
		return left + inset/2;
	}
	
	/**
	 * Gets the inset top.
	 * 
	 * @return the float
	 */
	float getInsetTop()
	{
		return top + inset/2;
	}
}
