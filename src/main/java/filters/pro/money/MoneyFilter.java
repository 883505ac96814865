/*
 * Supplies a fragment shader that redraws each pixel as a gray engraving of wavy stripes whose
 * density follows the source brightness. It samples the input once, then tests six rotated,
 * sine-bent stripe sets; darker pixels fall under more of them, so they get denser line work.
 */
package filters.pro.money;

import project.android.imageprocessing.filter.BasicFilter;

public class MoneyFilter extends BasicFilter {

	protected String getFragmentShader() {
		StringBuilder builder = new StringBuilder();
		builder.append("precision highp float;\n");
		builder.append("uniform sampler2D u_Texture0;\n");
		builder.append("varying vec2 v_TexCoord;\n");
		builder.append("uniform vec2 u_Size;\n");
		builder.append("void mainImage( out vec4 fragColor, in vec2 fragCoord )\n");
		builder.append("{\n");
		// Both axes are divided by the height so stripe spacing is even in pixels; the texture
		// lookup below divides x by the width instead to sample the right spot.
		builder.append("    vec2 xy = fragCoord.xy / u_Size.yy;\n");
		builder.append("    float amplitud = 0.03;\n");
		builder.append("    float frecuencia = 10.0;\n");
		builder.append("    float gris = 1.0;\n");
		// The stripe period is 8 pixels in height-normalised units; pattern i is (i+1) times
		// grosorInicial thick.
		builder.append("    float divisor = 8.0 / u_Size.y;\n");
		builder.append("    float grosorInicial = divisor * 0.2;\n");
		builder.append("    const int kNumPatrones = 6;\n");
		builder.append("    // x: seno del angulo, y: coseno del angulo, z: factor de suavizado\n");
		builder.append("\tvec3 datosPatron[kNumPatrones];\n");
		builder.append("    datosPatron[0] = vec3(-0.7071, 0.7071, 3.0); // -45\n");
		builder.append("    datosPatron[1] = vec3(0.0, 1.0, 0.6); // 0\n");
		builder.append("    datosPatron[2] = vec3(0.0, 1.0, 0.5); // 0\n");
		builder.append("    datosPatron[3] = vec3(1.0, 0.0, 0.4); // 90\n");
		builder.append("    datosPatron[4] = vec3(1.0, 0.0, 0.3); // 90\n");
		builder.append("    datosPatron[5] = vec3(0.0, 1.0, 0.2); // 0\n");
		builder.append("    vec4 color = texture2D(u_Texture0, vec2(fragCoord.x / u_Size.x, xy.y));\n");
		builder.append("    fragColor = color;\n");
		builder.append("    for(int i = 0; i < kNumPatrones; i++)\n");
		builder.append("    {\n");
		// With entry (0, 1), punto.y equals xy.x, so those stripes run across x; with (1, 0),
		// punto.y equals xy.y.
		builder.append("        float coseno = datosPatron[i].x;\n");
		builder.append("        float seno = datosPatron[i].y;\n");
		builder.append("        vec2 punto = vec2(\n");
		builder.append("            xy.x * coseno - xy.y * seno,\n");
		builder.append("            xy.x * seno + xy.y * coseno\n");
		builder.append("        );\n");
		builder.append("        float grosor = grosorInicial * float(i + 1);\n");
		builder.append("        float dist = mod(punto.y + grosor * 0.5 - sin(punto.x * frecuencia) * amplitud, divisor);\n");
		// Weights sum to 1; pattern i applies only below 0.75 - 0.12*i, so pattern 0 below 0.75
		// and pattern 5 only below 0.15.
		builder.append("        float brillo = 0.3 * color.r + 0.4 * color.g + 0.3 * color.b;\n");
		builder.append("        if(dist < grosor && brillo < 0.75 - 0.12 * float(i))\n");
		builder.append("        {\n");
		builder.append("            // Suavizado\n");
		builder.append("            float k = datosPatron[i].z;\n");
		// x is 1 where dist is 0 and 0 at dist equal to grosor; with k 0.5, fx is 2*abs(x-0.5), so
		// 0 at the stripe centre and 1 at its edges, and min keeps the darkest value.
		builder.append("            float x = (grosor - dist) / grosor;\n");
		builder.append("            float fx = abs((x - 0.5) / k) - (0.5 - k) / k;\n");
		builder.append("            gris = min(fx, gris);\n");
		builder.append("        }\n");
		builder.append("    }\n");
		builder.append("    fragColor = vec4(gris, gris, gris, 1.0);\n");
		builder.append("}\n");
		builder.append("void main (void) {\n");
		builder.append("    mainImage(gl_FragColor, v_TexCoord * u_Size);\n");
		builder.append("}\n");
		return builder.toString();
	}
}
