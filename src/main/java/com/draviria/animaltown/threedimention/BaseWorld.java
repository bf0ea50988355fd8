/*
 * Keeps a registry of entity constructors keyed by string id, builds entities through them, and
 * each frame settles and draws dice-like physics entities. Entities are created with add(id, ...),
 * which looks up the constructor and appends the result to the entity list. update then checks
 * each multi-mesh entity for the end of its roll, records which face ended up on top, and renders
 * it. dispose releases entities before the constructors whose native shape and body info they were
 * built from.
 */
package com.draviria.animaltown.threedimention;

import com.badlogic.gdx.graphics.g3d.model.Model;
import com.badlogic.gdx.graphics.g3d.model.SubMesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

public class BaseWorld<T extends BaseEntity> implements Disposable {
	/**
	 * Ids are unique, so registering a second constructor under the same id replaces the first.
	 */
	private final ObjectMap<String, Constructor<T>> constructors = new ObjectMap<String, BaseWorld.Constructor<T>>();
	
	public final Array<T> entities = new Array<T>();
	/**
	 * Distinct models from the registered constructors, compared by identity; the world only
	 * clears this list and never disposes the models.
	 */
	private final Array<Model> models = new Array<Model>();

	public static abstract class Constructor<T extends BaseEntity> implements Disposable {
		public Model model = null;

		public abstract T construct(float x, float y, float z);
		public abstract T construct(Matrix4 transform);
	}

	public void addConstructor(String id, Constructor<T> constructor) {
		constructors.put(id, constructor);
		if (constructor.model != null && !models.contains(constructor.model, true)) models.add(constructor.model);
	}

	public Constructor<T> getConstructor(String id) {
		return constructors.get(id);
	}
	
	public void add(T Entity) {
		entities.add(Entity);
	}
	
	/**
	 * The id must already be registered; an unknown id makes the lookup return null and the
	 * construct call fails.
	 */
	public T add(String id, float x, float y, float z) {
		T value = constructors.get(id).construct(x, y, z);
		add(value);
		return value;
	}
	public T add(String id, Matrix4 transform) {
		T value = constructors.get(id).construct(transform);
		add(value);
		return value;
	}
	
	int  temp = 0;
	/**
	 * Every entity must be a BulletEntity, because of the cast below. The caller's shader must
	 * expose a u_projTrans uniform, which is set per entity to projView times the entity
	 * transform.
	 */
	public void update(ShaderProgram shader, Matrix4 projView) {
		
		for (int i = 0; i <entities.size; i++) {
			BulletEntity entity = (BulletEntity)entities.get(i);
			// Only entities whose model has more than one submesh are checked or drawn;
			// single-mesh entities are skipped.
			if (entity.model.getSubMeshes().length > 1) {
				// Once the body has almost stopped spinning, find the face pointing up
				if (!entity.rollComplete && entity.body.getAngularVelocity().len() < 0.25) {
					Vector3 position = new Vector3();
					entity.transform.getTranslation(position);
					// A body that has nearly stopped while still above 1.1 on Y is woken and
					// pushed back toward the origin with an impulse of -2 times its position. For
					// example, a position of (1, 2, 3) gives an impulse of (-2, -4, -6).
					if (position.y > 1.1) {
						entity.body.activate(true);
						entity.body.applyCentralImpulse(position.cpy().mul(-2));
					}
					else {
						entity.rollComplete = true;

						Vector3 coreDirection = new Vector3();
						entity.transform.getTranslation(coreDirection);

						// The ray starts at the body's centre and points straight up (+Y), so it
						// passes through the face that is on top.
						Ray ray = new Ray(coreDirection, Vector3.Y);

						SubMesh[] subMeshes = entity.model.getSubMeshes();
						for (SubMesh subMesh : subMeshes) {
							BoundingBox bb = new BoundingBox();
							subMesh.getBoundingBox(bb);
							bb.mul(entity.transform);
							// Each submesh box is moved into world space before the test. If
							// several boxes are hit, the last one in submesh order wins.
							if (Intersector.intersectRayBoundsFast(ray, bb)) {
								System.out.println(subMesh.name);
								entity.topFace = subMesh.name;
							}
						}
					}
				}
				// Matrix4.mul changes the matrix it is called on, so the copy keeps the caller's
				// projView intact for the next entity.
				Matrix4 savedMat  = projView.cpy();
				shader.setUniformMatrix("u_projTrans",savedMat.mul(entity.transform));
				entity.model.render(shader);
			}
		}
			
	}


	@Override
	public void dispose () {
		for (int i = 0; i < entities.size; i++)
			entities.get(i).dispose();
		entities.clear();
		for (Constructor<T> ctor : constructors.values())
			ctor.dispose();
		constructors.clear();
		models.clear();
	}
}
