// Kaleidoscope: the texture around its centre is folded into u_numSides mirrored wedges,
// turned by u_rotation (radians) and shifted by u_translateX/Y (texture units).
precision mediump float;
uniform sampler2D u_texture;
uniform float u_numSides;
uniform float u_translateX;
uniform float u_translateY;
uniform float u_rotation;
varying vec2 v_texCoord;

const float PI = 3.14159265;

void main() {
    vec2 centered = v_texCoord - 0.5;
    float radius = length(centered);
    float wedge = 2.0 * PI / u_numSides;
    float angle = mod(atan(centered.y, centered.x) + u_rotation, wedge);
    angle = min(angle, wedge - angle);
    vec2 uv = vec2(cos(angle), sin(angle)) * radius + 0.5 + vec2(u_translateX, u_translateY);
    gl_FragColor = texture2D(u_texture, fract(uv));
}
