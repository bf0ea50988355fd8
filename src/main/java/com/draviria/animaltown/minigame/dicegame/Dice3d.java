/*
 * Runs a three-dice roll as a scene2d actor backed by a Bullet physics world. The constructor
 * builds the textured ground, five static quads around it and a six-faced cube model, and
 * registers them with the world by name. shoot() creates the three dice on first use, then resets
 * and launches them. draw() renders the world each frame and, once every die reports rollComplete,
 * calls back into the parent popup one time. getWinnerCharacterIds needs a prior shoot(), and
 * nothing may be drawn after dispose() because dispose() nulls the world.
 */
package com.draviria.animaltown.minigame.dicegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.materials.Material;
import com.badlogic.gdx.graphics.g3d.materials.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;
import com.badlogic.gdx.graphics.g3d.model.still.StillSubMesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.threedimention.BulletConstructor;
import com.draviria.animaltown.threedimention.BulletEntity;
import com.draviria.animaltown.threedimention.BulletWorld;

import java.util.HashMap;
import java.util.Map;

public class Dice3d extends Actor{
    private BulletEntity dice1;
    private BulletEntity dice2;
    private BulletEntity dice3;
    /**
     * Null until the first shoot(), then always holds dice1..dice3 in that order; draw() and
     * getWinnerCharacterIds iterate it.
     */
    private BulletEntity diceArray[];
    /**
     * Set by shoot() and cleared by draw() right after notifying the parent, so
     * onRollingAnimationFinish fires once per shoot().
     */
    private boolean rollStarted;

    private BulletWorld world;
    private ShaderProgram shader;
    private float width;
    private float height;
    private OrthographicCamera cam;
    private Matrix4 matrix;
    private DiceGamePopup parent;

    public Dice3d(DiceGamePopup parent) {
        this.parent = parent;
        shader = SpriteBatch.createDefaultShader();
        width = 800f;
        height = 480f;
        // The viewport is 800/25 = 32 by 480/25 = 19.2 world units.
        cam = new OrthographicCamera(width / 25, height / 25);
        // From (-9.1, 10, 1) looking at (-9.1, 0, 0), the view direction is (0, -10, -1), so the
        // camera looks almost straight down with a slight tilt toward -z.
        cam.position.set(-9.1f, 10f, 1f);

        cam.lookAt(-9.1f,0f,0f);
        cam.near = 1f;
        cam.far = 300f;
        cam.update();
        matrix = new Matrix4();

        // Bullet's native library has to be initialised before the BulletWorld below is created.
        Bullet.init();
        world = new BulletWorld();

        // Four vertices with 3 position floats plus 2 texture coordinates each, so every vertex
        // takes 5 floats in the array below.
        Mesh groundMesh = new Mesh(true,4,6,new VertexAttribute(Usage.Position, 3, "a_position"),
                VertexAttribute.TexCoords(0)
        );
        // A flat 10 by 20 quad at y = 0, spanning x from -5 to 5 and z from -10 to 10.
        groundMesh.setVertices(new float[] { 5f, 0f, 10f, 1, 1,
                5f, 0f, -10f, 1, 0,
                -5f, 0f, 10f, 0, 1,
                -5f, 0f, -10f, 0, 0});
        groundMesh.setIndices(new short[] { 0, 1, 2, 1, 3, 2 });


        Material mat = new Material();
        mat.addAttribute(new TextureAttribute(new Texture(Gdx.files.internal("ui/dice_game/board_tile.png")) , 2 , "u_texture"));

        StillSubMesh[] subMeshes1 = new StillSubMesh[] {new StillSubMesh("ground", groundMesh, GL10.GL_TRIANGLES, mat)};
        StillModel ground = new StillModel(subMeshes1);

        Material wallMaterial = new Material();
        wallMaterial.addAttribute(new TextureAttribute(new Texture(Gdx.files.internal("ui/dice_game/wood_tile.png")) , 2 , "u_texture"));
        // The wall model reuses groundMesh, so every wall is the same 10 by 20 quad with only the
        // wood texture differing.
        StillSubMesh[] subMeshes = new StillSubMesh[] {new StillSubMesh("wall", groundMesh, GL10.GL_TRIANGLES, wallMaterial)};
        StillModel box = new StillModel(subMeshes);

        //Different sides of Dice
        Mesh dimensionMesh = new Mesh(true,4,6,new VertexAttribute(Usage.Position, 3, "a_position"), VertexAttribute.TexCoords(0));
        // topMesh is the same object as dimensionMesh, not a copy.
        Mesh topMesh = dimensionMesh;
        // Each face is a 2 by 2 square on one side of a cube with half-extent 1, and its four
        // corners map to the four uv corners of that face's texture.
        topMesh.setVertices(new float[] { +1f, +1f, +1f, 1,1,
                -1f, +1f, +1f, 1,0,
                -1f, +1f, -1f, 0,0,
                +1f, +1f, -1f, 0,1 });
        topMesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });
        Mesh downMesh = new Mesh(true,4,6,new VertexAttribute(Usage.Position, 3, "a_position"), VertexAttribute.TexCoords(0));
        downMesh.setVertices(new float[] { +1f, -1f, +1f, 1,1,
                +1f, -1f, -1f, 1,0,
                -1f, -1f, -1f, 0,0,
                -1f, -1f, +1f, 0,1 });
        downMesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });
        Mesh leftMesh = new Mesh(true,4,6,new VertexAttribute(Usage.Position, 3, "a_position"), VertexAttribute.TexCoords(0));
        leftMesh.setVertices(new float[] { -1f, +1f, -1f, 1,1,
                -1f, +1f, +1f, 1,0,
                -1f, -1f, +1f, 0,0,
                -1f, -1f, -1f, 0,1});
        leftMesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });
        Mesh rightMesh = new Mesh(true,4,6,new VertexAttribute(Usage.Position, 3, "a_position"), VertexAttribute.TexCoords(0));
        rightMesh.setVertices(new float[] { +1f, +1f, +1f, 1,1,
                +1f, +1f, -1f,  1,0,
                +1f, -1f, -1f, 0,0,
                +1f, -1f, +1f,  0,1});
        rightMesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });
        Mesh frontMesh = new Mesh(true,4,6,new VertexAttribute(Usage.Position, 3, "a_position"), VertexAttribute.TexCoords(0));
        frontMesh.setVertices(new float[] { -1f, +1f, +1f, 1,1,
                +1f, +1f, +1f, 1,0,
                +1f, -1f, +1f, 0,0,
                -1f, -1f, +1f,  0,1});
        frontMesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });
        Mesh backMesh = new Mesh(true,4,6,new VertexAttribute(Usage.Position, 3, "a_position"), VertexAttribute.TexCoords(0));
        backMesh.setVertices(new float[] { +1f, +1f, -1f, 1,1,
                -1f, +1f, -1f, 1,0,
                -1f, -1f, -1f, 0,0,
                +1f, -1f, -1f, 0,1 });
        backMesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });

        Material topMaterial = new Material();
        topMaterial.addAttribute(new TextureAttribute(new Texture(Gdx.files.internal("ui/dice_game/carson1.jpeg")) , 2 , "u_texture"));
        Material downMaterial = new Material();
        downMaterial.addAttribute(new TextureAttribute(new Texture(Gdx.files.internal("ui/dice_game/gus1.jpeg")) , 2 , "u_texture"));
        Material leftMaterial = new Material();
        leftMaterial.addAttribute(new TextureAttribute(new Texture(Gdx.files.internal("ui/dice_game/maid1.jpeg")) , 2 , "u_texture"));
        Material rightMaterial = new Material();
        rightMaterial.addAttribute(new TextureAttribute(new Texture(Gdx.files.internal("ui/dice_game/marshall1.jpeg")) , 2 , "u_texture"));
        Material frontMaterial = new Material();
        frontMaterial.addAttribute(new TextureAttribute(new Texture(Gdx.files.internal("ui/dice_game/norma1.jpeg")) , 2 , "u_texture"));
        Material backMaterial = new Material();
        backMaterial.addAttribute(new TextureAttribute(new Texture(Gdx.files.internal("ui/dice_game/rubymae1.jpeg")) , 2 , "u_texture"));

        // One submesh per face, each with its own texture, so each side of a die shows a different
        // image.
        StillSubMesh[] subMeshes2 = new StillSubMesh[] {new StillSubMesh("carson", topMesh, GL10.GL_TRIANGLES, topMaterial),
                new StillSubMesh("gus", downMesh,GL10.GL_TRIANGLES, downMaterial),
                new StillSubMesh("maid", leftMesh,GL10.GL_TRIANGLES, leftMaterial),
                new StillSubMesh("marshall", rightMesh,GL10.GL_TRIANGLES, rightMaterial),
                new StillSubMesh("norma", frontMesh,GL10.GL_TRIANGLES, frontMaterial),
                new StillSubMesh("rubymae", backMesh,GL10.GL_TRIANGLES, backMaterial)};

        StillModel cube = new StillModel(subMeshes2);

        // Eight corners of a unit cube with position only; 36 indices give 12 triangles, two per
        // side, and matBox has no attributes.
        Mesh boxMesh = new Mesh(true, 8, 36, new VertexAttribute(Usage.Position, 3, "a_position"));
        boxMesh.setVertices(
                new float[] { 0.5f,  0.5f,  0.5f,
                        0.5f,  0.5f,  -.5f,
                        -.5f,  0.5f,  0.5f,
                        -.5f,  0.5f,  -.5f,
                        0.5f,  -.5f, 0.5f,
                        0.5f,  -.5f, -.5f,
                        -.5f, -.5f,  0.5f,
                        -.5f, -.5f,  -.5f});
        boxMesh.setIndices(new short[] { 0, 1, 2, 1, 3, 2, 4, 5, 6, 5, 7, 6, 0, 2, 4, 4, 2, 6, 1, 3, 5, 5, 3, 7, 2, 3, 6, 6, 3, 7, 0, 1, 4, 5, 4, 1 });

        Material matBox = new Material();

        StillSubMesh[] subMeshesBlueBox = new StillSubMesh[] {new StillSubMesh("box", boxMesh, GL10.GL_TRIANGLES, matBox)};

        StillModel boxBlue = new StillModel(subMeshesBlueBox);

        // Only the dice cube is registered with 1f; the ground, walls and staticbox are registered
        // with 0f.
        world.addConstructor("ground", new BulletConstructor(ground, 0f));
        world.addConstructor("box", new BulletConstructor(cube, 1f));
        world.addConstructor("staticbox", new BulletConstructor(boxBlue, 0f));
        world.addConstructor("wall", new BulletConstructor(box, 0f));

        Matrix4 transform = new Matrix4();

        // Rotating the flat quad 90° about X stands it upright, giving walls across z = -3 and z =
        // 5.
        transform.setToTranslation(0f, 10f, -3f);  transform.rotate(Vector3.X, 90);
        BulletEntity entry1 = world.add("wall", transform);

        transform.idt(); transform.setToTranslation(0f, 10f, 5f); transform.rotate(Vector3.X, 90);
        BulletEntity entry = world.add("wall", transform);

        // With no rotation this quad stays horizontal at height 4, just above the dice launch
        // height of 3.
        transform.idt(); transform.setToTranslation(0f, 4f, 0f);
        BulletEntity entry2 = world.add("wall", transform);

        // Rotating about Z and then Y stands the quad upright along the x = -5 and x = 5 sides.
        transform.idt(); transform.setToTranslation(-5f, 10f, 0f); transform.rotate(Vector3.Z, 90); transform.rotate(Vector3.Y, -90);
        BulletEntity entry3 = world.add("wall", transform);

        transform.idt(); transform.setToTranslation(5f, 10f, 0f); transform.rotate(Vector3.Z, 90); transform.rotate(Vector3.Y, -90);
        BulletEntity entry4 = world.add("wall", transform);

        world.add("ground", 0f, 0f, 0f);

    }

    public void clear() {

    }

    public void shoot() {
        // The same impulse scale and friction are used for all three dice.
        float impulse = 35f;
        float friction = 0.1f;
        Ray ray = new Ray(new Vector3(0f ,3f, 4f), new Vector3(0f, 0f, -2f));

        // The entity is created only on the first call and reused afterwards, so repeated rolls
        // never add more bodies to the world.
        if (dice1 == null) dice1 = world.add("box", ray.origin.x, ray.origin.y, ray.origin.z);
        dice1.body.setFriction(friction);
        // Every roll restarts from the launch point with a random rotation of 0–360° about X, so
        // the starting face varies.
        dice1 .body.setWorldTransform(new Matrix4().translate(ray.origin.x, ray.origin.y, ray.origin.z).rotate(Vector3.X, 360f * (float)Math.random()));
        // Forcing activation wakes a body that Bullet put to sleep after the previous roll;
        // without it the impulses below could have no effect.
        dice1.body.activate(true);
        // Cleared so that draw() waits for this new roll instead of seeing the flag left by the
        // last one.
        dice1.rollComplete = false;
        dice1.body.applyCentralImpulse(ray.direction.mul(impulse));
        // Each torque component is a base plus a random 0–10, so x ends up in [30, 40), y in [40,
        // 50) and z in [30, 40).
        dice1.body.applyTorqueImpulse(new Vector3(30f + ( (float)Math.random() * 10f), 40f + ( (float)Math.random() *10f), 30f + ( (float)Math.random() * 10f)));

        // The second die starts 2 units to the left and is pushed toward -x and -z, away from the
        // middle die.
        Ray ray1 = new Ray(new Vector3(-2f ,3f, 4f), new Vector3(-2f, 0f, -2f));
        if (dice2 == null) dice2 = world.add("box", ray1.origin.x, ray1.origin.y, ray1.origin.z);
        dice2.body.setFriction(friction);
        dice2.body.setWorldTransform(new Matrix4().translate(ray1.origin.x, ray1.origin.y, ray1.origin.z).rotate(Vector3.X, 360f * (float)Math.random()));
        dice2.body.activate(true);
        dice2.rollComplete = false;
        dice2.body.applyCentralImpulse(ray1.direction.mul(impulse));
        dice2.body.applyTorqueImpulse(new Vector3(40f + ( (float)Math.random() * 10f), 40f + ( (float)Math.random() *10f), 30f + ( (float)Math.random() * 10f)));

        // The third die mirrors the second on the +x side, and its negative x and y torque spins
        // it the opposite way.
        Ray ray2 = new Ray(new Vector3(2f ,3f, 4f), new Vector3(2f, 0f, -2f));
        if (dice3 == null) dice3 = world.add("box", ray2.origin.x, ray2.origin.y, ray2.origin.z);
        dice3.body.setFriction(friction);
        dice3.body.setWorldTransform(new Matrix4().translate(ray2.origin.x, ray2.origin.y, ray2.origin.z).rotate(Vector3.X, 360f * (float)Math.random()));
        dice3.body.activate(true);
        dice3.rollComplete = false;
        dice3.body.applyCentralImpulse(ray2.direction.mul(impulse));
        dice3.body.applyTorqueImpulse(new Vector3(-50f + ( (float)Math.random() * 10f), -40f + ( (float)Math.random() *10f), 30f + ( (float)Math.random() * 10f)));

        // The array is built once; later calls write the same reused entities back into its slots.
        if(diceArray == null) {
            diceArray = new BulletEntity[] {dice1, dice2, dice3};
        }else {
            diceArray[0] = dice1;
            diceArray[1] = dice2;
            diceArray[2] = dice3;
        }
        rollStarted = true;
    }

    public void dispose() {
        // The world is nulled after disposal, so any later draw() or shoot() throws.
        world.dispose();
        world = null;
        shader.dispose();
    }

    /**
     * The scene2d batch and parentAlpha are ignored; rendering goes straight through GL with the
     * 3D camera.
     */
    public void draw (SpriteBatch batch, float parentAlpha){
        draw();
    }

    public void draw() {
        Gdx.gl.glEnable(GL10.GL_BLEND);
        Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);

        // The matrix is copied before the keys are handled, so a camera move made here first shows
        // up in the next frame.
        cam.update();
        matrix.set(cam.combined);

        // Debug controls act on every frame a key is held: one unit of pan per frame, and R turns
        // 30° per frame.
        if (Gdx.input.isKeyPressed(Keys.A)) cam.translate(-1f, 0f, 0f);
        if (Gdx.input.isKeyPressed(Keys.D)) cam.translate(1f, 0f, 0f);
        if (Gdx.input.isKeyPressed(Keys.W)) cam.translate(0f, -1f, 0f);
        if (Gdx.input.isKeyPressed(Keys.S)) cam.translate(0f, 1f, 0f);
        if (Gdx.input.isKeyPressed(Keys.R)) cam.rotate(Vector3.X, 30);
        if (Gdx.input.isKeyPressed(Keys.Q)) cam.rotate(Vector3.Z,10);

        shader.begin();
        // The world receives the same combined matrix that is set as u_projTrans.
        shader.setUniformMatrix("u_projTrans", matrix);
        world.update(shader, matrix);

        shader.end();

        // Texture unit 0 is made active again after the world has drawn.
        Gdx.gl.glActiveTexture(GL10.GL_TEXTURE0);
        //check for the rolling complete

        if(diceArray != null && rollStarted) {
            boolean allDiceOnGround = true;
            for(BulletEntity currentDice : diceArray) {
                // The result stays true only if every die has rollComplete set; one die still
                // moving keeps the callback waiting.
                allDiceOnGround = allDiceOnGround && currentDice.rollComplete;
            }
            if(allDiceOnGround) {
                parent.onRollingAnimationFinish();
                rollStarted = false;
            }
        }

    }

    /**
     * Counts how many dice show each topFace value; for example, tops gus, gus, norma give {gus=2,
     * norma=1}. diceArray must have been filled by shoot(), otherwise the loop throws a
     * NullPointerException.
     */
    public Map<String, Integer> getWinnerCharacterIds() {
        Map<String, Integer> winChars = new HashMap<String, Integer>();
        for(BulletEntity currentDice :diceArray) {
            // A face seen again gets its count incremented, while a face seen for the first time
            // starts at 1.
            if(winChars.containsKey(currentDice.topFace)) {
                winChars.put(currentDice.topFace, winChars.get(currentDice.topFace) + 1);
            }else {
                winChars.put(currentDice.topFace, 1);
            }
        }
        return winChars;
    }
}
