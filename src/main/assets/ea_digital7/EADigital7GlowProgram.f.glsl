// Heart-rate glow of the EA_Digital7 face (Digital7GlowProgram, over a full-face quad): a soft
// ring of u_color that pulses. u_time is the pulse phase in radians, which the face advances by
// the smoothed heart rate each frame and wraps at 2 pi; u_heartRate is that smoothed rate (bpm),
// and the glow fades out as it falls toward 0 (no reading); u_resolution is the surface in px.
precision mediump float;
uniform float u_time;
uniform float u_heartRate;
uniform vec4 u_color;
uniform vec2 u_resolution;
varying vec2 v_texCoord;

void main() {
    vec2 p = (v_texCoord - 0.5) * vec2(u_resolution.x / u_resolution.y, 1.0);
    float r = length(p) * 2.0; // 0 at the centre, 1 at the edge of the face
    float ring = 1.0 - smoothstep(0.0, 0.25, abs(r - 0.75));
    // 44 whole pulses a turn of u_time: about one a beat at the face's 24 frames a second, and
    // a whole number keeps the pulse smooth where u_time wraps
    float beat = 0.5 + 0.5 * sin(u_time * 44.0);
    float live = clamp(u_heartRate / 40.0, 0.0, 1.0);
    gl_FragColor = vec4(u_color.rgb, u_color.a * ring * (0.3 + 0.7 * beat) * live);
}
