#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// u_a: 0 to 1 as the tile turns to stone; dark_a: 1.0 for a free tile, 0.65 for a blocked one.
uniform float u_a;
uniform float dark_a;

void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 stone = mix(color.rgb, vec3(grey), u_a) * mix(1.0, dark_a, u_a);
    gl_FragColor = vec4(stone, color.a);
}
