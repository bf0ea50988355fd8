/*
 * Wraps a Bullet rigid body together with the entity transform it drives, plus roll-result state
 * read by the world's update. The motion state holds a reference to the entity's own transform
 * matrix. When Bullet reports a new pose, that matrix changes in place and rendering sees it with
 * no copying step. Every constructor funnels into the one taking a model, a body info and a
 * matrix. dispose deletes the native motion state and body and nulls the references.
 */
package com.draviria.animaltown.threedimention;

import com.badlogic.gdx.graphics.g3d.model.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.btMotionState;
import com.badlogic.gdx.physics.bullet.btRigidBody;
import com.badlogic.gdx.physics.bullet.btRigidBodyConstructionInfo;
import com.badlogic.gdx.utils.Disposable;

public class BulletEntity extends BaseEntity {

	static class MotionState extends btMotionState implements Disposable {
		/**
		 * The same Matrix4 instance as the owning entity's transform, not a copy.
		 */
		private final Matrix4 transform;

		public MotionState (Matrix4 worldTransform) {
			super();
			this.transform = worldTransform;
		}

		@Override
		public void getWorldTransform (Matrix4 worldTransform) {
			worldTransform.set(transform);
		}

		@Override
		public void setWorldTransform (Matrix4 worldTransform) {
			transform.set(worldTransform);
		}

		@Override
		public void dispose () {
			this.delete();
		}
	}
	
	/**
	 * Name of the submesh found on top after the roll, set by the world update.
	 */
	public String topFace;
	/**
	 * Set once the roll has been resolved, so the top-face search runs only once per entity.
	 */
	public boolean rollComplete = false;

	public MotionState motionState;
	public btRigidBody body;

	/**
	 * A scratch matrix for the x,y,z constructor. The main constructor copies it into transform
	 * straight away, so the shared instance is read only during construction.
	 */
	private final static Matrix4 tmpM = new Matrix4();

	public BulletEntity (Model model, btRigidBodyConstructionInfo bodyInfo, Matrix4 worldTransform) {
		this.model = model;
		this.transform.set(worldTransform);
		// A null body info yields an entity with no body and no motion state.
		if (bodyInfo != null) {
			motionState = new MotionState(this.transform);
			body = new btRigidBody(bodyInfo);
			body.setMotionState(motionState);
		}
	}

	public BulletEntity (Model model, btRigidBodyConstructionInfo bodyInfo, float x, float y, float z) {
		this(model, bodyInfo, tmpM.setToTranslation(x, y, z));
	}

	public BulletEntity (BulletConstructor bulletCtor, float x, float y, float z) {
		this(bulletCtor.model, bulletCtor.bodyInfo, x, y, z);
	}

	public BulletEntity (BulletConstructor bulletCtor, Matrix4 worldTransform) {
		this(bulletCtor.model, bulletCtor.bodyInfo, worldTransform);
	}

	@Override
	public void dispose () {
		if (motionState != null) motionState.dispose();
		if (body != null) body.delete();
		motionState = null;
		body = null;
	}
	
}
