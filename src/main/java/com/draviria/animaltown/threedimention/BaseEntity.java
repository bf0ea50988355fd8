/*
 * Holds the state each 3D entity shares: a world transform that starts as identity, a model, a
 * texture and an opaque white tint.
 */
package com.draviria.animaltown.threedimention;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.model.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

public abstract class BaseEntity implements Disposable {
	public Matrix4 transform = new Matrix4();
	public Model model;
	public Texture texture;
	public Color color = new Color(1, 1, 1, 1);
	
}
