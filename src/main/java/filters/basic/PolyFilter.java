package filters.basic;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Voronoi mosaic: each fragment takes the texture colour sampled at its nearest pseudo-random cell
 * point.
 */
public class PolyFilter extends BasicFilter {


    public static float factor = 3.0f;

    @Override
    protected String getFragmentShader() {

        // For each fragment, 36 neighbouring cells are tested (i and j run from -3 to 2). srand
        // reseeds from the cell index, so a cell always gets the same point. main scales the
        // texture coordinate by size/size.y and RES, so RES cells run across the height; the
        // sample position is multiplied by size.y/(size*RES) to undo that scaling.
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "#define size u_Size\n" +
                "float s;\n" +
                "void srand(vec2 p){\n" +
                "\ts=sin(dot(p,vec2(423.62431,321.54323)));\n" +
                "}\n" +
                "float rand(){\n" +
                "\ts=fract(s*32322.65432+0.12333);\n" +
                "\treturn abs(fract(s));\n" +
                "}\n" +
                "float grad(float t){\n" +
                "\treturn 6.0*pow(t,5.0)-15.0*pow(t,4.0)+10.0*pow(t,3.0);\n" +
                "}\n" +
                "mat2 rot2d(float a){\n" +
                "\tfloat c=cos(a);\n" +
                "\tfloat s=sin(a);\n" +
                "\treturn mat2(\n" +
                "\t\tc,-s,\n" +
                "\t\ts, c);\n" +
                "}\n" +

                "#define RES 100.0\n" +
                "vec4 voronoi2d(vec2 p,float t){\n" +
                "\tfloat v=8.0;\n" +
                "\tvec4 c;\n" +
                "\tvec2 f=floor(p);\n" +
                "\tfor(float i=-3.0;i<3.0;i++)\n" +
                "\tfor(float j=-3.0;j<3.0;j++){\n" +
                "\t\tsrand(f+vec2(i,j));\n" +
                "\t\tvec2 o;\n" +
                "\t\to.x=rand();\n" +
                "\t\to.y=rand();\n" +
                "\t\to*=rot2d(t*(rand()-0.1));\n" +
                "\t\tfloat d=distance(p,f+vec2(i,j)+o);\n" +
                "\t\tif(d<v){\n" +
                "\t\t\tv=d;\n" +
                "\t\t\tc=texture2D(u_Texture0,(f+vec2(i,j)+o)*size.y/(size * RES));\n" +
                "\t\t}\n" +
                "\t}\n" +

                "\treturn c;\n" +
                "}\n" +
                "void main(){\n" +
                "\tfloat t=1.0;\n" +
                "\tfloat r=size.x/size.y;\n" +
                "\tvec2 s=size * v_TexCoord/vec2(size.y);\n" +
                "\tgl_FragColor=voronoi2d(s*RES,t);\n" +
                "}\n";
    }
}
