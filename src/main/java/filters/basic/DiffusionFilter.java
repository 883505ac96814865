/*
 * Runs one pass of edge-preserving diffusion. Each pixel moves toward its four neighbours one
 * texel away, and the pull from each neighbour fades as their difference grows, so flat areas
 * smooth while edges stay sharp. The texel step is 1 divided by the u_Size uniform.
 */
package filters.basic;

import project.android.imageprocessing.filter.BasicFilter;

public class DiffusionFilter extends BasicFilter {

    protected String getFragmentShader() {
        // With fluxFunction1, a neighbour difference of 0.09 (equal to K) keeps exp(-1) ≈ 0.37 of
        // itself, about 0.033, while a difference of 0.3 keeps almost nothing. lambda 0.15 times
        // the sum of up to four such terms is added to the centre colour, alpha channel included.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "vec4\n" +
                "fluxFunction1( in vec4 t, in float K )\n" +
                "{\n" +
                "    vec4 a = abs(t) / K;\n" +
                "    return exp(-a*a)*t;\n" +
                "}\n" +
                "vec4\n" +
                "fluxFunction2( in vec4 t, in float K )\n" +
                "{\n" +
                "    vec4 a = abs(t) / K;\n" +
                "    return (1.0 / (1.0 + a*a))*t;\n" +
                "}\n" +
                "vec4\n" +
                "fluxFunction( in vec4 t, in float K )\n" +
                "{\n" +
                "    return fluxFunction1(t, K);\n" +
                "}\n" +
                "vec4\n" +
                "anisotropicDiffusion( in sampler2D tex, in vec2 fragCoord, in float lambda, in float K )\n" +
                "{\n" +
                "    vec4 p = texture2D(tex, fragCoord.xy);\n" +
                "    vec2 step = 1.0/u_Size;\n" +
                "    vec4 fpn = texture2D(tex, fragCoord.xy - vec2(0.0, step.y) ) - p ;\n" +
                "    vec4 fpw = texture2D(tex, fragCoord.xy - vec2(step.x, 0.0) ) - p ;\n" +
                "    vec4 fps = texture2D(tex, fragCoord.xy + vec2(0.0, step.y) ) - p ;\n" +
                "    vec4 fpe = texture2D(tex, fragCoord.xy + vec2(step.x, 0.0) ) - p ;\n" +
                "    fpn = fluxFunction(fpn, K);\n" +
                "    fpw = fluxFunction(fpw, K);\n" +
                "    fps = fluxFunction(fps, K);\n" +
                "    fpe = fluxFunction(fpe, K);\n" +
                "    return p + lambda * (fpn + fpw + fps + fpe);\n" +
                "}\n" +
                "void\n" +
                "mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
                "{\n" +
                "    const float lambda = 0.15;\n" + // diffusion strength (0, 0.25]
                "    const float K = 0.09;\n" + //edge sensitivity 
                "    fragColor = anisotropicDiffusion(u_Texture0, fragCoord, lambda, K);\n" +
                "}\n" +
                "void main(){\n" +
                "   mainImage(gl_FragColor, v_TexCoord);\n" +
                "}\n";
    }
}
