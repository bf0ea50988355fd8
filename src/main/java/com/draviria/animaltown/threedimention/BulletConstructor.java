/*
 * Describes how to build Bullet physics entities that share one model, one collision shape and one
 * rigid-body construction info. The shape comes from an explicit width, height and depth, from the
 * model's bounding box, or from a shape the caller passes in. The construction info is made once
 * here and passed to every BulletEntity this constructor creates. dispose deletes the native info
 * and shape, so it has to run only after those entities are disposed.
 */
package com.draviria.animaltown.threedimention;

import com.badlogic.gdx.graphics.g3d.model.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.btBoxShape;
import com.badlogic.gdx.physics.bullet.btCollisionShape;
import com.badlogic.gdx.physics.bullet.btRigidBodyConstructionInfo;

public class BulletConstructor extends BaseWorld.Constructor<BulletEntity> {
	public btRigidBodyConstructionInfo bodyInfo = null;
	public btCollisionShape shape = null;

	
	/**
	 * The box fits the model's bounding box. For example, dimensions of 2×1×4 become a box shape
	 * with half extents 1, 0.5 and 2.
	 */
	public BulletConstructor (Model model, float mass) {
		 BoundingBox box = new BoundingBox();
	        model.getBoundingBox(box);
	        Vector3 v = box.getDimensions();
		create(model, mass, v.x, v.y, v.z);
	}

	public BulletConstructor (Model model, float mass, float width, float height, float depth) {
		create(model, mass, width, height, depth);
	}

	public BulletConstructor (Model model, float mass, btCollisionShape collisionShape) {
		create(model, mass, collisionShape);
	}

	private void create (Model model, float mass, float width, float height, float depth) {
		// btBoxShape takes half extents, so each full size is halved.
		create(model, mass, new btBoxShape(Vector3.tmp.set(width * 0.5f, height * 0.5f, depth * 0.5f)));
	}

	/**
	 * With a null shape, bodyInfo stays null, and entities built from this constructor get no
	 * motion state or rigid body.
	 */
	private void create (Model model, float mass, btCollisionShape collisionShape) {
		this.model = model;
		this.shape = collisionShape;
		if (collisionShape != null) {
			Vector3 inertia;
			// A mass of 0 gets zero inertia, which Bullet treats as a static, immovable body. Any
			// other mass gets the inertia the shape computes for it.
			if (mass == 0)
				inertia = Vector3.Zero;
			else {
				collisionShape.calculateLocalInertia(mass, Vector3.tmp);
				inertia = Vector3.tmp;
			}
			// The motion state is left null here, and each entity attaches its own so that Bullet
			// writes into that entity's transform.
			bodyInfo = new btRigidBodyConstructionInfo(mass, null, collisionShape, inertia);
		}
	}

	@Override
	public void dispose () {
		if (bodyInfo != null) bodyInfo.delete();
		if (shape != null) shape.delete();
		bodyInfo = null;
		shape = null;
	}

	@Override
	public BulletEntity construct (float x, float y, float z) {
		return new BulletEntity(this, x, y, z);
	}
	
	@Override
	public BulletEntity construct (Matrix4 worldTransform) {
		return new BulletEntity(this, worldTransform);
	}
}
