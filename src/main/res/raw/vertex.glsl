// Shared vertex shader of the programs that read it by path: position through the MVP matrix,
// texture coordinate passed on.
uniform mat4 u_mvpMatrix;
attribute vec4 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;

void main() {
    v_texCoord = a_texCoord;
    gl_Position = u_mvpMatrix * a_position;
}
