// Digital8 heart-rate wave: a white line across the band, drawn into a texture that the face tints
// with its accent. u_time is the wave clock in seconds, u_heartRate the smoothed rate in beats per
// minute; at 0 the line lies flat and still. Output is premultiplied white.
precision mediump float;

varying vec2 v_texCoord;

uniform float u_time;
uniform float u_heartRate;

void main() {
    // One wave crest per beat passes a point each second, and faster hearts pack more crests
    // into the band.
    float beatsPerSecond = u_heartRate / 60.0;
    float crests = 1.0 + beatsPerSecond;
    float amplitude = 0.35 * clamp(u_heartRate / 60.0, 0.0, 1.0);
    float phase = 6.2831853 * (crests * v_texCoord.x - beatsPerSecond * u_time);
    float lineY = 0.5 + amplitude * sin(phase);

    // A line about 3% of the band high, with a soft edge.
    float alpha = 1.0 - smoothstep(0.015, 0.03, abs(v_texCoord.y - lineY));
    gl_FragColor = vec4(alpha, alpha, alpha, alpha);
}
