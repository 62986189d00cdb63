/*
 * Builds Model instances for rendering in one of three ways: as a textured unit quad generated in
 * code, from a Wavefront OBJ file with its MTL material libraries read through the AssetManager,
 * or from a binary .fsb file. OBJ faces are expanded into flat per-vertex float arrays of
 * positions, normals and texture coordinates, with quads split into two triangles, and become Mesh
 * objects grouped under Object entries. The .fsb format written by writeBinaryFile and read by
 * readBinaryFile holds an 8-byte header, then a JSON description of materials, objects and meshes,
 * then raw position, texture coordinate and normal data for each mesh in JSON order. The shared
 * instance's assetManager must be set with setAssetManager before loadModel or an asset-backed
 * readBinaryFile runs, since both open files through it.
 */
package com.solrerio.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import com.solrerio.engine.loaders.objloader.parser.MTLLibrary;
import com.solrerio.engine.loaders.objloader.parser.MTLMaterial;
import com.solrerio.engine.loaders.objloader.parser.MTLParser;
import com.solrerio.engine.loaders.objloader.parser.OBJDataReference;
import com.solrerio.engine.loaders.objloader.parser.OBJFace;
import com.solrerio.engine.loaders.objloader.parser.OBJMesh;
import com.solrerio.engine.loaders.objloader.parser.OBJModel;
import com.solrerio.engine.loaders.objloader.parser.OBJNormal;
import com.solrerio.engine.loaders.objloader.parser.OBJObject;
import com.solrerio.engine.loaders.objloader.parser.OBJParser;
import com.solrerio.engine.loaders.objloader.parser.OBJTexCoord;
import com.solrerio.engine.loaders.objloader.parser.OBJVertex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class ModelLoader {
  public static final String TAG = ModelLoader.class.getSimpleName();

  public static final boolean DUMP_OBJ_DATA = false;
  public static final boolean DUMP_BINARY_DATA = false;

  /**
   * Byte length of the .fsb header: one int format version followed by one int holding the byte
   * length of the JSON block that comes right after it.
   */
  public static final int FSB_HEADER_SIZE = 8;

  /**
   * Used by loadModel, and by readBinaryFile when no Context is given; it stays null until
   * setAssetManager is called.
   */
  public AssetManager assetManager;

  /**
   * Lazy holder: the JVM creates INSTANCE only when getInstance first touches this class, and
   * class initialization makes that happen once even across threads.
   */
  private static class Holder {
    public static final ModelLoader INSTANCE = new ModelLoader();
  }

  public static ModelLoader getInstance() {
    return ModelLoader.Holder.INSTANCE;
  }

  /**
   * Defaults the horizontal wrap mode to clamp-to-edge, so the texture is not repeated along U.
   */
  public static Model createUnitQuadModel(String filePath) {
    return createUnitQuadModel(filePath, GLES20.GL_CLAMP_TO_EDGE);
  }

  /**
   * Each textured overload relies on createUnitQuadModel() producing exactly one object with one
   * mesh whose material is already set, so getObject(0).getMesh(0).getMaterial() never needs to
   * create anything; only the diffuse texture is swapped in.
   */
  public static Model createUnitQuadModel(String filePath, int wrapModeU) {
    Model model = createUnitQuadModel();
    Texture texture = TextureLoader.getInstance().createTexture(filePath, wrapModeU);

    // Set diffuse texture
    model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
    return model;
  }

  public static Model createUnitQuadModelFromBitmap(Bitmap bitmap) {
    // The name "none" is passed on to TextureLoader as the texture's name.
    return createUnitQuadModelFromBitmap("none", bitmap);
  }

  public static Model createUnitQuadModelFromBitmap(String name, Bitmap bitmap) {
    Model model = createUnitQuadModel();
    Texture texture = TextureLoader.getInstance().createTextureFromBitmap(name, bitmap);
    model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
    return model;
  }

  public static Model createUnitQuadModel(int resourceId) {
    Model model = createUnitQuadModel();
    Texture texture = TextureLoader.getInstance().createTexture(resourceId);

    // Set diffuse texture
    model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
    return model;
  }

  public static Model createUnitQuadModel(Texture texture) {
    Model model = createUnitQuadModel();

    // Set diffuse texture
    model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
    return model;
  }

  /**
   * Builds a 1x1 square centred on the origin in the XY plane as two triangles, six unshared
   * vertices in all: top-left, bottom-right, top-right, then top-left, bottom-left, bottom-right.
   * Every normal is +Z, and texture coordinate v is 1 at the top edge, so (-0.5, 0.5) maps to (0,
   * 1). The single "Default" material is registered with the model as well as set on the mesh, so
   * lookups by name also find it.
   */
  public static Model createUnitQuadModel() {
    Model model = new Model();
    Object object = new Object("Default");
    model.addObject(object);

    float[] vertices = {-0.5f, 0.5f, 0.0f, 0.5f, -0.5f, 0.0f, 0.5f, 0.5f, 0.0f,
                        -0.5f, 0.5f, 0.0f, -0.5f, -0.5f, 0.0f, 0.5f, -0.5f, 0.0f};

    float[] normals = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f,
                       0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f};

    float[] texCoords = {
        0.0f, 1.0f,
        1.0f, 0.0f,
        1.0f, 1.0f,
        0.0f, 1.0f,
        0.0f, 0.0f,
        1.0f, 0.0f};

    // Positions and normals hold 3 floats per vertex and texture coordinates 2, giving 18, 18 and
    // 12 floats here.
    Mesh mesh = new Mesh(vertices, normals, texCoords);
    object.addMesh(mesh);
    Material mat = new Material("Default");
    model.addMaterial(mat);
    mesh.setMaterial(mat);
    return model;
  }

  /**
   * Starts from the unit quad and rescales its positions so the longer image side spans 1 unit and
   * the shorter one keeps the image's aspect ratio. For a 200x100 texture the denominator is 200,
   * the half width is 100/200 = 0.5 and the half height 50/200 = 0.25, giving a quad from -0.5 to
   * 0.5 across and -0.25 to 0.25 down. Texture coordinates are left unchanged.
   */
  public static Model createSpriteModel(String filePath) {
    Model model = createUnitQuadModel();
    Texture texture = TextureLoader.getInstance().createTexture(filePath);

    // Set diffuse texture
    model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);

    int imageWidth = texture.getWidth();
    int imageHeight = texture.getHeight();
    // The larger side is the denominator, so one half-extent is exactly 0.5 and the other is at
    // most 0.5.
    float denominator = Math.max(imageWidth, imageHeight);
    float mappedHalfW = (imageWidth / 2.0f) / denominator;
    float mappedHalfH = (imageHeight / 2.0f) / denominator;

    FloatBuffer vertBuff = model.getObject(0).getMesh(0).getVertices();

    // Scale the quad to the texture's aspect ratio
    vertBuff.put(0, -mappedHalfW); vertBuff.put(1, +mappedHalfH); vertBuff.put(2, 0.0f);
    vertBuff.put(3, +mappedHalfW); vertBuff.put(4, -mappedHalfH); vertBuff.put(5, 0.0f);
    vertBuff.put(6, +mappedHalfW); vertBuff.put(7, +mappedHalfH); vertBuff.put(8, 0.0f);
    vertBuff.put(9, -mappedHalfW); vertBuff.put(10, +mappedHalfH); vertBuff.put(11, 0.0f);
    vertBuff.put(12, -mappedHalfW); vertBuff.put(13, -mappedHalfH); vertBuff.put(14, 0.0f);
    vertBuff.put(15, +mappedHalfW); vertBuff.put(16, -mappedHalfH); vertBuff.put(17, 0.0f);

    return model;
  }

  /**
   * Converts an OBJ asset into an .fsb in the app's files directory and returns the model as read
   * back from that binary, not the one parsed from the OBJ. The read uses the same Context, so
   * readBinaryFile looks in getFilesDir() for the name derived from filePath; for example
   * "models/F.obj" becomes "F.fsb".
   */
  public Model exportModelAsBinary(Context context, String filePath) {
    if (context == null) {
      Log.e(TAG, "Error exporting Model as binary: context is null.");
      return null;
    }
    if (filePath == null || filePath.isEmpty()) {
      Log.e(TAG, "Error exporting Model as binary: No .obj file name specified.");
      return null;
    }

    // Load the .obj file first, then write it out as binary.
    Model model = loadModel(filePath);
    // writeBinaryFile only logs and returns when model is null, so a failed OBJ load writes no new
    // file.
    writeBinaryFile(context, filePath, model);

    // Read the model back in from the binary file
    return readBinaryFile(context, filePath);
  }

  /**
   * A path ending in ".fsb" is read as a binary asset with no Context; anything else is parsed as
   * OBJ. An OBJ open or parse IOException returns null, whereas a failed MTL library only logs and
   * the model loads without those materials. Objects and meshes keep the order given by the OBJ
   * parser, which is also the order later written to .fsb.
   */
  public Model loadModel(String filePath) {
    if (filePath == null || filePath.isEmpty()) {
      Log.e(TAG, "Error loading Model: No file name specified.");
      return null;
    }
    if (filePath.endsWith(".fsb")) {
      return readBinaryFile(null, filePath);
    }

    // Reduce a string like "models/cube/cube.obj" to "models/cube"
    String parentFolder = null;
    // Only paths containing a slash get a folder prefix; a bare "cube.obj" leaves parentFolder
    // null, so MTL and texture paths are used as written in the files. The leading slash of the
    // absolute path is dropped because asset paths are relative.
    if (filePath.contains("/")) {
      File file = new File(filePath);
      parentFolder = new File(file.getAbsolutePath()).getParent();
      if (parentFolder == null || parentFolder.isEmpty()) {
        parentFolder = null;
      } else {
        if (parentFolder.charAt(0) == '/') {
          parentFolder = parentFolder.replaceFirst("/", "");
        }
      }
    }

    Model model = new Model();

    // Load OBJ file:
    OBJModel objModel = null;
    // try-with-resources closes the asset stream whether parsing succeeds or throws.
    try (InputStream objInputStream = this.assetManager.open(filePath)) {
      objModel = new OBJParser().parse(objInputStream);
    } catch (IOException ex) {
      Log.e(TAG, "IOException - on OBJ file open");
      return null;
    }

    // Load MTL file:
    for (String libRelativeFilePath : objModel.getMaterialLibraries()) {
      // A null or empty library entry is skipped, and the remaining libraries still load.
      if (libRelativeFilePath == null || libRelativeFilePath.isEmpty()) {
        Log.e(TAG, "MTL Loader failed to load any materials!");
        continue;
      }
      if (parentFolder != null) {
        libRelativeFilePath = parentFolder + "/" + libRelativeFilePath;
      }
      try (InputStream matInput = this.assetManager.open(libRelativeFilePath);) {
        MTLLibrary materialLibrary = new MTLParser().parse(matInput);
        // A library with no materials is logged but not treated as an error; the loop below simply
        // adds nothing.
        if (materialLibrary.getMaterials().size() < 1) {
          Log.e(TAG, "MTL Loader failed to load any materials!");
        }
        // Load all materials
        for (MTLMaterial mat : materialLibrary.getMaterials()) {
          Material m = new Material(mat.getName());
          String diffuseTextureFilePath = mat.getDiffuseTexture();
          if (parentFolder != null) {
            diffuseTextureFilePath = parentFolder + "/" + diffuseTextureFilePath;
          }
          Texture matTexture = TextureLoader.getInstance().createTexture(diffuseTextureFilePath);
          m.setDiffuseTexture(matTexture);
          model.addMaterial(m);
        }
      } catch (IOException ex) {
        Log.e(TAG, "IOException - on MTL file open");
      }
    }

    // Load objects
    for (OBJObject obj : objModel.getObjects()) {
      if (obj == null) {
        Log.e(TAG, "OBJ Loader failed to load any objects!");
        continue;
      }
      // Null objects and meshes without faces are skipped, but an object is still added to the
      // model even when none of its meshes survive.
      Object o = new Object(obj.getName());
      // Load meshes
      for (OBJMesh objectMesh : obj.getMeshes()) {
        if (objectMesh == null) {
          Log.e(TAG, "OBJ Loader loaded an object but it has no meshes!");
          continue;
        }
        if (objectMesh.getFaces().size() < 1) {
          Log.e(TAG, "OBJ Loader loaded an object with at least one mesh but it has no faces!");
          continue;
        }

        // Capacity assumes every face is a quad: 6 emitted vertices per face times 3 floats (2 for
        // texture coordinates), so a mesh of 100 quads reserves 1800 position floats and the lists
        // need not regrow.
        ArrayList<Float> vertices = new ArrayList<>(objectMesh.getFaces().size() * 6 * 3);
        ArrayList<Float> normals = new ArrayList<>(objectMesh.getFaces().size() * 6 * 3);
        ArrayList<Float> texCoords = new ArrayList<>(objectMesh.getFaces().size() * 6 * 2);

        // Load all faces
        for (int i=0; i < objectMesh.getFaces().size(); i++) {
          OBJFace face = objectMesh.getFaces().get(i);
          List<OBJDataReference> refs = face.getReferences();

          // The test is model-wide: if the OBJ has any texture coordinates, every face vertex
          // looks one up through its reference; if it has none, texCoords stays empty for every
          // mesh.
          boolean hasTexCoords = objModel.getTexCoords().size() > 0;

          // Face vertices are copied out, not indexed, so the three lists stay in lockstep per
          // vertex. Triangles are copied as they are; a quad with corners 1,2,3,4 is split along
          // the 1-3 diagonal into (1,2,3) and (1,3,4), six vertices in all, keeping the winding of
          // the original face.
          if (refs.size() == 3) { // Triangle
            // Vertices
            OBJVertex v1 = objModel.getVertex(refs.get(0));
            OBJVertex v2 = objModel.getVertex(refs.get(1));
            OBJVertex v3 = objModel.getVertex(refs.get(2));
            // Normals
            OBJNormal n1 = objModel.getNormal(refs.get(0));
            OBJNormal n2 = objModel.getNormal(refs.get(1));
            OBJNormal n3 = objModel.getNormal(refs.get(2));
            // Add vertex
            vertices.add(v1.x); vertices.add(v1.y); vertices.add(v1.z);
            normals.add(n1.x); normals.add(n1.y); normals.add(n1.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(0)); texCoords.add(t.u); texCoords.add(t.v);}
            vertices.add(v2.x); vertices.add(v2.y); vertices.add(v2.z);
            normals.add(n2.x); normals.add(n2.y); normals.add(n2.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(1)); texCoords.add(t.u); texCoords.add(t.v);}
            vertices.add(v3.x); vertices.add(v3.y); vertices.add(v3.z);
            normals.add(n3.x); normals.add(n3.y); normals.add(n3.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(2)); texCoords.add(t.u); texCoords.add(t.v);}
          } else if (refs.size() == 4) { // quad

            // Add triangle one:
            OBJVertex v1 = objModel.getVertex(refs.get(0));
            OBJVertex v2 = objModel.getVertex(refs.get(1));
            OBJVertex v3 = objModel.getVertex(refs.get(2));
            OBJVertex v4 = objModel.getVertex(refs.get(3));
            // Normals
            OBJNormal n1 = objModel.getNormal(refs.get(0));
            OBJNormal n2 = objModel.getNormal(refs.get(1));
            OBJNormal n3 = objModel.getNormal(refs.get(2));
            OBJNormal n4 = objModel.getNormal(refs.get(3));
            // Add vertex
            vertices.add(v1.x); vertices.add(v1.y); vertices.add(v1.z);
            normals.add(n1.x); normals.add(n1.y); normals.add(n1.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(0)); texCoords.add(t.u); texCoords.add(t.v);}
            vertices.add(v2.x); vertices.add(v2.y); vertices.add(v2.z);
            normals.add(n2.x); normals.add(n2.y); normals.add(n2.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(1)); texCoords.add(t.u); texCoords.add(t.v);}
            vertices.add(v3.x); vertices.add(v3.y); vertices.add(v3.z);
            normals.add(n3.x); normals.add(n3.y); normals.add(n3.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(2)); texCoords.add(t.u); texCoords.add(t.v);}

            // Add triangle two
            vertices.add(v1.x); vertices.add(v1.y); vertices.add(v1.z);
            normals.add(n1.x); normals.add(n1.y); normals.add(n1.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(0)); texCoords.add(t.u); texCoords.add(t.v);}
            vertices.add(v3.x); vertices.add(v3.y); vertices.add(v3.z);
            normals.add(n3.x); normals.add(n3.y); normals.add(n3.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(2)); texCoords.add(t.u); texCoords.add(t.v);}
            vertices.add(v4.x); vertices.add(v4.y); vertices.add(v4.z);
            normals.add(n4.x); normals.add(n4.y); normals.add(n4.z);
            if (hasTexCoords) { OBJTexCoord t = objModel.getTexCoord(refs.get(3)); texCoords.add(t.u); texCoords.add(t.v);}
          } else {
            // Any reference count other than 3 or 4 ends up here; the face adds no vertices and
            // the rest of the mesh still loads.
            Log.e(TAG, "Face has more than 4 reference! Reference size is " + refs.size() + ".");
          }
        }

        // Unboxing into primitive arrays for the Mesh constructor; a null entry would throw on
        // unboxing, so it becomes NaN instead. A mesh with no texture coordinates gets a
        // zero-length texture array.
        float[] vtxFloatArray = new float[vertices.size()];
        float[] texFloatArray = new float[texCoords.size()];
        float[] nmlFloatArray = new float[normals.size()];

        for (int i = 0; i < vertices.size(); i++) {
          vtxFloatArray[i] = vertices.get(i) != null ? vertices.get(i) : Float.NaN;
        }
        for (int i = 0; i < texCoords.size(); i++) {
          texFloatArray[i] = texCoords.get(i) != null ? texCoords.get(i) : Float.NaN;
        }
        for (int i = 0; i < normals.size(); i++) {
          nmlFloatArray[i] = normals.get(i) != null ? normals.get(i) : Float.NaN;
        }

        // create mesh
        Mesh me = new Mesh(vtxFloatArray, nmlFloatArray, texFloatArray);
        // The material must already have been loaded from an MTL library above; a name with no
        // match is logged and no material is set on the mesh here.
        if (objectMesh.getMaterialName() != null) {
          Material mat = model.getMaterial(objectMesh.getMaterialName());
          if (mat != null) {
            me.setMaterial(mat);
          } else {
            Log.e(TAG, "Could not find material named: " + objectMesh.getMaterialName());
          }
        }

        o.addMesh(me);
      }
      // The object is added once, after all of its meshes.
      model.addObject(o);
    }
    return model;
  }

  /**
   * Derives the output name from filePath, then writes the header, the JSON and the per-mesh
   * binary data through one FileChannel in that order, which is the sequence readBinaryFile
   * expects. A failed guard only logs and returns without a file, and an IOException is logged,
   * not thrown.
   */
  private void writeBinaryFile(Context context, String filePath, Model model)
  {
    {
      if (context == null) {
        Log.e(TAG, "writeBinaryFile failed: context is null.");
        return;
      }
      if (filePath == null || filePath.isEmpty()) {
        Log.e(TAG, "writeBinaryFile failed: No file name specified.");
        return;
      }
      if (model == null) {
        Log.e(TAG, "writeBinaryFile failed: geometry is null.");
        return;
      }
      // The output name is formed by replacing the extension with .fsb, so only a non-.fsb source
      // name is accepted.
      if (filePath.endsWith(".fsb")) {
        Log.e(TAG, "writeBinaryFile failed: can not write a file that is already a .fsb: " + filePath);
        return;
      }
      {
        // Trim off any leading path, so 'test_models/F.obj' will result in 'F.obj' instead.
        int startIndex = filePath.lastIndexOf('/');
        if (startIndex > 0) {
          filePath = filePath.substring(startIndex + 1);
        }
        // Re-name the .obj to a .fsb, so 'F.obj' will result in 'F.fsb' instead.
        int stopIndex = filePath.lastIndexOf('.');
        if (stopIndex > 0) {
          filePath = filePath.substring(0, stopIndex);
          filePath = filePath.concat(".fsb");
        }
      }

      // Output goes to the app's private files directory, replacing any existing file of that
      // name, for example the files directory joined with "F.fsb".
      String binaryFilePath = context.getFilesDir() + "/" + filePath;
      if (binaryFilePath == null || binaryFilePath.isEmpty()) {
        Log.e(TAG, "writeBinaryFile failed: binaryFilePath is invalid.");
        return;
      }
      try {
        java.io.FileOutputStream fileOutputStream = new java.io.FileOutputStream(binaryFilePath);
        final java.nio.channels.FileChannel fileChannel = fileOutputStream.getChannel();

        JsonObject jobj = new JsonObject();

        {
          JsonArray materialsArray = new JsonArray();
          {
            // Materials are recorded only by name and by the name their diffuse Texture reports;
            // the reader reloads each texture from that name, prefixed with the model's folder.
            for (Material mat : model.getMaterials()) {
              JsonObject jmaterial = new JsonObject();
              jmaterial.add("name", mat.getName());
              String tempDiffuseTextureName = mat.getDiffuseTexture().getName();
              jmaterial.add("diffuseTexture", tempDiffuseTextureName);
              materialsArray.add(jmaterial);
            }
          }
          jobj.add("materials", materialsArray);
        }

        {
          JsonArray objectsArray = new JsonArray();
          {
            final ArrayList<Object> objects = model.getObjects();
            for (Object object : objects) {
              JsonObject jobject = new JsonObject();
              jobject.add("name", object.getName());

              JsonArray meshesArray = new JsonArray();
              {
                final ArrayList<Mesh> meshes = object.getMeshes();
                // Each mesh records its vertex count and its material's name; the reader uses
                // numVerts alone to size the three raw blocks that follow the JSON, so this count
                // must match the buffers written below.
                for (Mesh mesh : meshes) {
                  JsonObject jmesh = new JsonObject();
                  jmesh.add("numVerts", Json.value(mesh.getNumVertices()));

                  jmesh.add("materialName", mesh.getMaterial().getName());

                  meshesArray.add(jmesh);
                }
              }
              jobject.add("meshes", meshesArray);

              objectsArray.add(jobject);
            }
          }
          jobj.add("objects", objectsArray);
        }

        {
          // jsonByteSize counts UTF-16 bytes: a 100-char JSON string gives 200 bytes, so the
          // header holds 1 and 200 and the mesh data begins at byte 8 + 200 = 208.
          int jsonCharLength = jobj.toString().length();

          // The json is stored as UTF-16 chars, two bytes each
          int jsonByteSize = jsonCharLength * 2;

          java.nio.ByteBuffer headerByteBuffer = java.nio.ByteBuffer.allocate(FSB_HEADER_SIZE);
          // Header and JSON use the device's native byte order, the same order readBinaryFile sets
          // before reading them.
          headerByteBuffer.order(java.nio.ByteOrder.nativeOrder());
          headerByteBuffer.putInt(1);  // version
          headerByteBuffer.putInt(jsonByteSize);  // size
          headerByteBuffer.flip();
          int numBytesWritten = fileChannel.write(headerByteBuffer);

          java.nio.ByteBuffer jsonByteBuffer = java.nio.ByteBuffer.allocate(jsonByteSize);
          jsonByteBuffer.order(java.nio.ByteOrder.nativeOrder());
          // The CharBuffer is a view over jsonByteBuffer's bytes, so putting the string fills the
          // byte buffer; flipping the view does not move the byte buffer, which still spans all
          // jsonByteSize bytes when written.
          java.nio.CharBuffer jsonCharBuffer = jsonByteBuffer.asCharBuffer();
          jsonCharBuffer.put(jobj.toString());
          jsonCharBuffer.flip();
          numBytesWritten = fileChannel.write(jsonByteBuffer);
        }

          // Models can be composed of multiple objects. Loop through all model objects.
        {
          // Mesh blocks follow the JSON in object and mesh order, each as positions, texture
          // coordinates, then normals; the reader walks them in that same order using only
          // numVerts.
          final ArrayList<Object> objects = model.getObjects();
          for (Object object : objects) {
            if (object == null) {
              continue;
            }

            // An object can be composed of multiple meshes. Get all meshes.
            final ArrayList<Mesh> meshes = object.getMeshes();
            if (meshes == null) {
              continue;
            }

            for (Mesh mesh : meshes) {
              if (mesh == null) {
                continue;
              }

              // The Position data in the 'vertices' buffer is a float array.
              int numBytesWritten = fileChannel.write(mesh.getVerticesBuffer());

              // The Texture Coordinate data in the 'texCoords' buffer is a float array; a mesh
              // without texture coordinates gets a zero-filled block of two floats per vertex.
              java.nio.ByteBuffer texCoordsBuffer = mesh.getTexCoordsBuffer();
              // Keeps every mesh's texture block at numVerts * 2 * 4 bytes, 48 bytes for a
              // 6-vertex quad, because the reader always steps over a block of that size;
              // ByteBuffer.allocate returns zeroed bytes.
              if (texCoordsBuffer == null || texCoordsBuffer.remaining() == 0) {
                texCoordsBuffer = java.nio.ByteBuffer.allocate(mesh.getNumVertices() * 2 * Float.BYTES);
              }
              numBytesWritten = fileChannel.write(texCoordsBuffer);

              // The Normal data in the 'normal' buffer is a float array.
              numBytesWritten = fileChannel.write(mesh.getNormalsBuffer());
            }
          }
        }

        fileChannel.close();
        fileOutputStream.close();
      } catch (IOException ex) {
        Log.e(TAG, "Unable to write out vertex data.");
      }
    }
  }

  /**
   * Loads an .fsb from the app's files directory when context is non-null, otherwise from assets
   * through assetManager, and returns null on an invalid path or an IOException. Texture names
   * from the JSON are prefixed with the folder part of filePath, so "models/F.fsb" loads its
   * textures from "models/".
   */
  private Model readBinaryFile(Context context, String filePath)
  {
    {
      String parentFolder = null;
      // The folder is everything before the last slash, for example "models/cube" from
      // "models/cube/F.fsb", with a leading slash removed.
      if (filePath.contains("/")) {
        int stopIndex = filePath.lastIndexOf("/");
        if (stopIndex > 0) {
          parentFolder = filePath.substring(0, stopIndex);
        } else {
          parentFolder = filePath;
        }
        if (parentFolder == null || parentFolder.isEmpty()) {
          parentFolder = null;
        } else {
          if (parentFolder.charAt(0) == '/') {
            parentFolder = parentFolder.replaceFirst("/", "");
          }
        }
      }

      String actualFileName = filePath;
      int startIndex = filePath.lastIndexOf("/");
      if (startIndex > 0) {
        actualFileName = filePath.substring(startIndex + 1);
      }
      // A .obj name is mapped to the .fsb name writeBinaryFile produced for it, which lets
      // exportModelAsBinary pass the original OBJ path.
      if (actualFileName.endsWith(".obj")) {
        int lastPeriod = actualFileName.lastIndexOf(".");
        if ( lastPeriod > 0) {
          actualFileName = actualFileName.substring(0, lastPeriod);
          actualFileName = actualFileName.concat(".fsb");
        }
      }

      // With a context the file comes from the app's files directory, otherwise the given asset path is used
      if (context != null) {
        filePath = context.getFilesDir() + "/" + actualFileName;
      }
      if (filePath == null || filePath.isEmpty()) {
        Log.e(TAG, "writeBinaryFile failed: binaryFilePath is invalid.");
        return null;
      }

      Model model = null;
      try {
        model = new Model();

        java.nio.channels.FileChannel fileChannel = null;
        java.io.FileInputStream fileInputStream = null;
        java.nio.ByteBuffer jsonByteBuffer = null;
        if (context != null) {
          fileInputStream = new java.io.FileInputStream(filePath);
          fileChannel = fileInputStream.getChannel();
          jsonByteBuffer = java.nio.ByteBuffer.allocateDirect((int) fileChannel.size());
        } else {
          // openFd works only for assets stored uncompressed and reports the entry's offset and
          // length within its containing file; the buffer is sized to the declared length, or to
          // the channel size minus the start offset when the length is unknown (-1).
          AssetFileDescriptor fileDescriptor = this.assetManager.openFd(filePath);
          fileInputStream = fileDescriptor.createInputStream();
          fileChannel = fileInputStream.getChannel();

          long startOffset = fileDescriptor.getStartOffset();
          long declaredLength = fileDescriptor.getDeclaredLength();
          int numBytesToReadIn = (int)((declaredLength == -1) ? (fileChannel.size() - startOffset) : declaredLength);
          jsonByteBuffer = java.nio.ByteBuffer.allocateDirect(numBytesToReadIn);
        }
        // Must match the native order used by writeBinaryFile for the two header ints.
        jsonByteBuffer.order(java.nio.ByteOrder.nativeOrder());

        fileChannel.read(jsonByteBuffer);

        // After flip the buffer spans the bytes just read, starting at the header.
        jsonByteBuffer.flip();

        // Slice off and parse version (int)
        int binaryVersion = jsonByteBuffer.getInt();

        // Slice off and parse size (int)
        int jsonByteSize = jsonByteBuffer.getInt();

        // Limit the ByteBuffer to the json that follows the header (version + size)
        jsonByteBuffer.position(FSB_HEADER_SIZE);
        // Position first, then limit: the range from 8 to 8 + jsonByteSize holds exactly the JSON
        // chars, so with jsonByteSize 200 the char view covers 100 chars.
        jsonByteBuffer.limit(FSB_HEADER_SIZE + jsonByteSize);

        java.nio.CharBuffer jsonCharBuffer = jsonByteBuffer.asCharBuffer();

        JsonObject json = Json.parse(jsonCharBuffer.toString()).asObject();

        {
          // Materials are rebuilt before the objects so that meshes below can find them by name.
          JsonArray materials = json.get("materials").asArray();
          for (int i=0; i < materials.size(); i++) {
            JsonObject jmaterial = materials.get(i).asObject();
            Material mat = new Material(jmaterial.get("name").asString());
            String textureName = jmaterial.get("diffuseTexture").asString();
            if (parentFolder != null) {
              textureName = parentFolder + "/" + textureName;
            }
            Texture matTexture = TextureLoader.getInstance().createTexture(textureName);
            mat.setDiffuseTexture(matTexture);
            model.addMaterial(mat);
          }
        }

        {
          // Vertex data starts right after the json and runs on from mesh to mesh
          int nextStartIndex = FSB_HEADER_SIZE + jsonByteSize;

          // nextStartIndex is one running byte offset shared by every mesh of every object; each
          // mesh advances it by numVerts * (3 + 2 + 3) * 4 bytes, so a 6-vertex quad takes 192
          // bytes and the next mesh starts 192 bytes later.
          JsonArray objects = json.get("objects").asArray();
          for (int i=0; i < objects.size(); i++) {
            JsonObject jobject = objects.get(i).asObject();

            String objectName = jobject.get("name").asString();

            Object object = new Object(objectName);

            JsonArray meshes = jobject.get("meshes").asArray();
            for (int j=0; j < meshes.size(); j++) {
              JsonObject jmesh = meshes.get(j).asObject();

              int numVerts = jmesh.get("numVerts").asInt();

              String materialName = jmesh.get("materialName").asString();

              // Clear from the previous ByteBuffer view
              jsonByteBuffer.clear();

              // Slide jsonByteBuffer so that it now points to the float[] vertices portion
              jsonByteBuffer.position(nextStartIndex);
              // The clear() above resets the limit to capacity, which is needed because position
              // cannot be set beyond the limit left by the previous block.
              int dataSize = numVerts * 3 * Float.BYTES;
              nextStartIndex += dataSize;
              jsonByteBuffer.limit(nextStartIndex);
              // The views share the loaded bytes without copying, and a new view starts in
              // big-endian order, so native order is set again to match the writer.
              java.nio.ByteBuffer vbb = jsonByteBuffer.asReadOnlyBuffer().order(java.nio.ByteOrder.nativeOrder());

              // Clear from the previous ByteBuffer view (explicitly done)
              jsonByteBuffer.clear();

              // Slide jsonByteBuffer so that it now points to the float[] texture coordinates portion
              jsonByteBuffer.position(nextStartIndex);
              // The texture coordinate block holds two floats for every vertex; a mesh without
              // texture coordinates is written with a zero-filled block.
              dataSize = numVerts * 2 * Float.BYTES;
              nextStartIndex += dataSize;
              jsonByteBuffer.limit(nextStartIndex);
              java.nio.ByteBuffer tcbb = jsonByteBuffer.asReadOnlyBuffer().order(java.nio.ByteOrder.nativeOrder());

              // Clear from the previous ByteBuffer view (explicitly done)
              jsonByteBuffer.clear();

              // Slide jsonByteBuffer so that it now points to the float[] normals portion
              jsonByteBuffer.position(nextStartIndex);
              dataSize = numVerts * 3 * Float.BYTES;
              nextStartIndex += dataSize;
              jsonByteBuffer.limit(nextStartIndex);
              java.nio.ByteBuffer nbb = jsonByteBuffer.asReadOnlyBuffer().order(java.nio.ByteOrder.nativeOrder());

              // Mesh takes positions, normals, then texture coordinates, while the file stores
              // positions, texture coordinates, then normals.
              Mesh mesh = new Mesh(vbb, nbb, tcbb);
              // A named material is looked up among those loaded above; an empty name shares a
              // single "Default" material, created on first need and reused by later meshes.
              if (materialName != null && !materialName.isEmpty()) {
                Material mat = model.getMaterial(materialName);
                mesh.setMaterial(mat);
              } else {
                Material mat = model.getMaterial("Default");
                if (mat == null) {
                  model.addMaterial(new Material("Default"));
                  mesh.setMaterial(model.getMaterial("Default"));
                } else {
                  mesh.setMaterial(mat);
                }

              }

              object.addMesh(mesh);
            }

            model.addObject(object);
          }
        }

        // Clear from the previous ByteBuffer view (explicitly done)
        jsonByteBuffer.clear();

        // The views handed to each Mesh keep referencing jsonByteBuffer, so their data stays
        // readable after the channel and stream are closed.
        fileChannel.close();
        fileInputStream.close();
        return model;
      } catch (IOException ex) {
        Log.e(TAG, "Unable to read in binary data file.");
        return null;
      }
    }
  }

  /**
   * Must be called before loadModel or an asset-based readBinaryFile; the instance is shared, so
   * this sets the manager for every caller of getInstance.
   */
  public void setAssetManager(AssetManager assetManager) {
    this.assetManager = assetManager;
  }
}
