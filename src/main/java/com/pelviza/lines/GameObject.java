/*
 * Plain data holder for a game entity: position, motion, animation counters, score text, flags and
 * scene2d widgets. It has no methods, so every field keeps its Java default (0, false or null)
 * until the game code sets it.
 */
package com.pelviza.lines;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GameObject
{
	int score, type;
	boolean visible;
	float x, y, posX, posY;
	Image img;
	Label lbl;
	Button btn;
	int count, count2, delay;
	int pause;
	boolean killed;
	float angle, place, angleStep;
	boolean found;
	boolean connected;
	float size;
	int dx, dy;
	int rnd, rnd2;
	int xStart, yStart, id;
	int xp, yp;
	int cell, cellPre;
	int direction;
	int frame, frames;
	int number;
	boolean move, remove;
	int countMoveMax, countMove;
	String name, dir;
	float speed, speedSpin;
	boolean start;
	float width, height;
float radius, jump;
	String textPlace, textScores, textUser, textTime;
	boolean drop, down;
	boolean hit;
	boolean selected;
	boolean checkDelete;
	boolean left, right, up;
	boolean active;
	int countActive;
	boolean pressed;

}
